/*
 * Serializable request body that carries a new nickname; the reason field may be omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable public data class PayoutAccountsRenameRequest(
    public val nickname: String,
    public val reason: String? = null,
)

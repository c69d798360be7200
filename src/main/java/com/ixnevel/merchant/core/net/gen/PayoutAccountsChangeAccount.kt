/*
 * Serializable payout account record; only institution may be absent, and then it defaults to
 * null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsChangeAccount(
    val institution: String? = null,
    val maskedNumber: String,
    val payoutAccountId: String
)

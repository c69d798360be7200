/*
 * Pairs a check's name with its state, as a serializable record.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsCheck(
    val name: PayoutAccountsCheckName,
    val state: PayoutAccountsCheckState,
)

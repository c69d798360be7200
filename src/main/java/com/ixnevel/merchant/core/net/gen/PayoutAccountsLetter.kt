package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Letter review state of a payout account.
 */
@Serializable
data class PayoutAccountsLetter(
    val rejectReason: String? = null,
    val status: PayoutAccountsLetterStatus)

package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Request body for retrying a payout account. Reason is optional.
 */
@Serializable
data class PayoutAccountsRetryRequest(
    val reason: String? = null,
)

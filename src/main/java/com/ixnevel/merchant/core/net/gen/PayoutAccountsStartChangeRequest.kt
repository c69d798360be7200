package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Request body for starting a payout account change. Reason is optional.
 */
@Serializable
data class PayoutAccountsStartChangeRequest(
    val reason: String? = null,
)

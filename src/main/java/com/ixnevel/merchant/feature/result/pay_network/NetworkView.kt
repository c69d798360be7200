/*
 * Holds what the network-result screen shows: the payment facts, the outcome, and an optional
 * reversal time in minutes.
 */
package com.ixnevel.merchant.feature.result.pay_network

import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.feature.result.result_kit.PaymentFacts

data class NetworkView(
    val facts: PaymentFacts,
    val outcome: OutcomeState,
    val reversalMinutes: Long?,
    val reversalSample: Boolean,
)

/*
 * Gathers the payment-result screens into one navigation graph: resultGraph calls each screen's
 * destination builder on the same NavGraphBuilder and passes the same AppNavigator, so every
 * screen routes its effects through one navigator.
 */
package com.ixnevel.merchant.feature.result

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.result.pay_cancelled.payCancelledDestination
import com.ixnevel.merchant.feature.result.pay_declined.payDeclinedDestination
import com.ixnevel.merchant.feature.result.pay_failed.payFailedDestination
import com.ixnevel.merchant.feature.result.pay_limit.payLimitDestination
import com.ixnevel.merchant.feature.result.pay_network.payNetworkDestination
import com.ixnevel.merchant.feature.result.pay_processing.payProcessingDestination
import com.ixnevel.merchant.feature.result.pay_success.paySuccessDestination
import com.ixnevel.merchant.feature.result.pay_timeout.payTimeoutDestination
import com.ixnevel.merchant.feature.result.txn_reversed.txnReversedDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Registers every result screen as its own top-level destination.
 */
fun NavGraphBuilder.resultGraph(nav: AppNavigator) {
    // A result screen whose builder is not called here has no destination in the graph, so
    // navigating to its route fails at runtime.
    payProcessingDestination(nav)
    paySuccessDestination(nav)
    payDeclinedDestination(nav)
    payFailedDestination(nav)
    payTimeoutDestination(nav)
    payCancelledDestination(nav)
    payLimitDestination(nav)
    payNetworkDestination(nav)
    txnReversedDestination(nav)
}

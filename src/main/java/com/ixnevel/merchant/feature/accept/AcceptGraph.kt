/*
 * Registers each accept-payment screen on the navigation graph builder and hands every destination
 * the same AppNavigator instance.
 */
package com.ixnevel.merchant.feature.accept

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.accept.pay_amount.payAmountDestination
import com.ixnevel.merchant.feature.accept.pay_details.payDetailsDestination
import com.ixnevel.merchant.feature.accept.pay_duplicate.payDuplicateDestination
import com.ixnevel.merchant.feature.accept.pay_method.payMethodDestination
import com.ixnevel.merchant.feature.accept.pay_method_unavailable.payMethodUnavailableDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * The accept-payment flow nav graph: amount, details, method, duplicate
 * and method-unavailable destinations.
 */
fun NavGraphBuilder.acceptGraph(nav: AppNavigator) {
    // Each call adds one destination to this builder. The order here is only the order of
    // registration, and this function sets no start destination.
    payAmountDestination(nav)
    payDetailsDestination(nav)
    payMethodDestination(nav)
    payDuplicateDestination(nav)
    payMethodUnavailableDestination(nav)
}

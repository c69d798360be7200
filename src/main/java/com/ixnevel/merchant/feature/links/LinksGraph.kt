/*
 * Collects the payment-link screens into one navigation graph. The NavGraphBuilder extension calls
 * each screen's destination function in turn and passes every one the same AppNavigator, so all
 * link screens navigate through one shared instance. Each call adds its route to the builder this
 * function runs on, so a link screen not called here cannot be reached through this graph.
 */
package com.ixnevel.merchant.feature.links

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.links.link_attempt_failed.linkAttemptFailedDestination
import com.ixnevel.merchant.feature.links.link_cancel_confirm.linkCancelConfirmDestination
import com.ixnevel.merchant.feature.links.link_cancelled.linkCancelledDestination
import com.ixnevel.merchant.feature.links.link_created.linkCreatedDestination
import com.ixnevel.merchant.feature.links.link_customer.linkCustomerDestination
import com.ixnevel.merchant.feature.links.link_customer_paid.linkCustomerPaidDestination
import com.ixnevel.merchant.feature.links.link_list.linkListDestination
import com.ixnevel.merchant.feature.links.link_new.linkNewDestination
import com.ixnevel.merchant.feature.links.link_paid_twice.linkPaidTwiceDestination
import com.ixnevel.merchant.feature.links.link_pending.linkPendingDestination
import com.ixnevel.merchant.feature.links.link_reminded.linkRemindedDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

// Registers every payment-link destination.

fun NavGraphBuilder.linksGraph(nav: AppNavigator) {
    // Every destination gets the identical nav argument; none builds its own navigator.
    linkNewDestination(nav)
    linkCreatedDestination(nav)
    linkPendingDestination(nav)
    linkCancelledDestination(nav)
    linkPaidTwiceDestination(nav)
    linkRemindedDestination(nav)
    linkCustomerDestination(nav)
    linkCustomerPaidDestination(nav)
    linkListDestination(nav)
    linkAttemptFailedDestination(nav)
    linkCancelConfirmDestination(nav)
}

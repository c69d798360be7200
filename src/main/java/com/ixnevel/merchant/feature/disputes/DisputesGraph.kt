/*
 * Adds the five Disputes destinations to a navigation graph, handing each the same AppNavigator.
 */
package com.ixnevel.merchant.feature.disputes

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.disputes.chargeback.chargebackDestination
import com.ixnevel.merchant.feature.disputes.disp_review.dispReviewDestination
import com.ixnevel.merchant.feature.disputes.dispute_respond.disputeRespondDestination
import com.ixnevel.merchant.feature.disputes.dispute_status.disputeStatusDestination
import com.ixnevel.merchant.feature.disputes.disputes.disputesDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Wires the Disputes destinations:
 *
 * - [chargebackDestination]
 * - [disputesDestination]
 * - [disputeRespondDestination]
 * - [disputeStatusDestination]
 * - [dispReviewDestination]
 */
internal fun NavGraphBuilder.disputesGraph(nav: AppNavigator) {
    // All five registrations share one nav instance, so every Disputes screen routes its
    // navigation through the same AppNavigator; each call only adds its own destination to this
    // builder.
    chargebackDestination(nav)
    disputesDestination(nav)
    disputeRespondDestination(nav)
    disputeStatusDestination(nav)
    dispReviewDestination(nav)
}

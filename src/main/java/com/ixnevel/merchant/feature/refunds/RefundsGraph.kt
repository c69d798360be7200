/*
 * Registers every refund screen into one navigation graph, handing each destination the same
 * AppNavigator so the amount, confirmation, outcome and receipt screens all navigate through one
 * shared navigator.
 */
package com.ixnevel.merchant.feature.refunds

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.refunds.receipt_refund.receiptRefundDestination
import com.ixnevel.merchant.feature.refunds.refund_amount.refundAmountDestination
import com.ixnevel.merchant.feature.refunds.refund_approve.refundApproveDestination
import com.ixnevel.merchant.feature.refunds.refund_blocked.refundBlockedDestination
import com.ixnevel.merchant.feature.refunds.refund_blocked_disputed.refundBlockedDisputedDestination
import com.ixnevel.merchant.feature.refunds.refund_confirm.refundConfirmDestination
import com.ixnevel.merchant.feature.refunds.refund_done.refundDoneDestination
import com.ixnevel.merchant.feature.refunds.refund_failed.refundFailedDestination
import com.ixnevel.merchant.feature.refunds.refund_unconfirmed.refundUnconfirmedDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Extension on NavGraphBuilder, so it has to be called from inside a graph builder. Each call
 * below adds one refund destination.
 */
fun NavGraphBuilder.refundsGraph(nav: AppNavigator) {
    refundAmountDestination(nav)
    refundConfirmDestination(nav)
    refundDoneDestination(nav)
    refundBlockedDestination(nav)
    refundApproveDestination(nav)
    refundUnconfirmedDestination(nav)
    refundFailedDestination(nav)
    refundBlockedDisputedDestination(nav)
    // The receipt screen is registered here as well, next to the flow's outcome screens, and gets
    // the same navigator.
    receiptRefundDestination(nav)
}

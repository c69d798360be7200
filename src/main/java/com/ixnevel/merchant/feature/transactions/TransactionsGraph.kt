/*
 * Builds the Transactions part of the navigation graph by calling each screen's destination
 * function in turn. Every call receives the same nav, so all these screens navigate through one
 * shared AppNavigator. A screen whose destination call is not listed here has no entry in the
 * graph, and navigating to it fails.
 */
package com.ixnevel.merchant.feature.transactions

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.transactions.refund_request.refundRequestDestination
import com.ixnevel.merchant.feature.transactions.refund_request_decline.refundRequestDeclineDestination
import com.ixnevel.merchant.feature.transactions.refund_request_review.refundRequestReviewDestination
import com.ixnevel.merchant.feature.transactions.refund_request_sent.refundRequestSentDestination
import com.ixnevel.merchant.feature.transactions.txn_date_picker.txnDatePickerDestination
import com.ixnevel.merchant.feature.transactions.txn_detail.txnDetailDestination
import com.ixnevel.merchant.feature.transactions.txn_filters.txnFiltersDestination
import com.ixnevel.merchant.feature.transactions.txn_list.txnListDestination
import com.ixnevel.merchant.feature.transactions.txn_search.txnSearchDestination
import com.ixnevel.merchant.feature.transactions.void_confirm.voidConfirmDestination
import com.ixnevel.merchant.feature.transactions.void_done.voidDoneDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Registers the Transactions feature destinations into the navigation graph. */
fun NavGraphBuilder.transactionsGraph(nav: AppNavigator) {
    // The browsing screens are list, filters, detail, date picker and search, and each is
    // registered as its own entry.
    txnListDestination(nav)
    txnFiltersDestination(nav)
    txnDetailDestination(nav)
    txnDatePickerDestination(nav)
    txnSearchDestination(nav)
    // Void family.
    voidConfirmDestination(nav)
    voidDoneDestination(nav)
    // Refund request family.
    refundRequestDestination(nav)
    // Sent, review and decline are separate destinations from refundRequestDestination, so each
    // needs its own call.
    refundRequestSentDestination(nav)
    refundRequestReviewDestination(nav)
    refundRequestDeclineDestination(nav)
}

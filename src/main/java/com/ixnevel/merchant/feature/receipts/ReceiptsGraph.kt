/*
 * Adds the five receipts screens to a navigation graph and hands each the same AppNavigator, so
 * their navigation effects all go through one navigator.
 */
package com.ixnevel.merchant.feature.receipts

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.receipts.download_done.downloadDoneDestination
import com.ixnevel.merchant.feature.receipts.receipt_declined.receiptDeclinedDestination
import com.ixnevel.merchant.feature.receipts.receipt_send.receiptSendDestination
import com.ixnevel.merchant.feature.receipts.receipt_sent.receiptSentDestination
import com.ixnevel.merchant.feature.receipts.receipt_view.receiptViewDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Registers all receipts screens. */
fun NavGraphBuilder.receiptsGraph(nav: AppNavigator) {
    // Each helper registers one typed route, and a receipts screen left out of this list cannot be
    // reached through this graph.
    receiptSendDestination(nav)
    receiptSentDestination(nav)
    receiptViewDestination(nav)
    downloadDoneDestination(nav)
    receiptDeclinedDestination(nav)
}

/*
 * Renders a refund receipt inside the shared loaded-page scaffold and turns every tap into a
 * ReceiptRefundEvent for the caller. The screen holds no state, so what it shows depends only on
 * the Loadable it receives.
 */
package com.ixnevel.merchant.feature.refunds.receipt_refund

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.RefundsReceipt
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.screen.Loadable

/** Loaded refund receipt page with send and download actions. */
@Composable
fun ReceiptRefundScreen(state: Loadable<RefundsReceipt>, onEvent: (ReceiptRefundEvent) -> Unit) {
    // Back, Retry and SignIn handlers go to A2LoadedPage by position. The Send and Download
    // buttons sit in the actions slot, which receives the loaded receipt, and the trailing content
    // lambda draws the receipt itself.
    A2LoadedPage(stringResource(R.string.refunds_receipt_refund_title), { onEvent(ReceiptRefundEvent.Back) }, state,
        { onEvent(ReceiptRefundEvent.Retry) }, { onEvent(ReceiptRefundEvent.SignIn) }, actions = { receipt ->
            A2Primary(stringResource(R.string.refunds_receipt_refund_send), { onEvent(ReceiptRefundEvent.Send) }, icon = A2Icons.send)
            A2Ghost(stringResource(R.string.refunds_receipt_refund_download), { onEvent(ReceiptRefundEvent.Download) })
        }) { receipt -> ReceiptRefundContent(receipt) }
}

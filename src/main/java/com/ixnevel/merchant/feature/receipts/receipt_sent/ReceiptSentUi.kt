package com.ixnevel.merchant.feature.receipts.receipt_sent

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * State for the Receipt Sent screen; `loaded` drives the view derivation.
 */
data class ReceiptSentUi(
    val loaded: Loadable<SentView>,
)

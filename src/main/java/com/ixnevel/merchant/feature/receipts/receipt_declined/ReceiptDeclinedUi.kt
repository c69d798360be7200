package com.ixnevel.merchant.feature.receipts.receipt_declined

import com.ixnevel.merchant.ui.screen.Loadable

/** Declined-receipt screen state: the loaded slip plus busy and download-failure flags. */
data class ReceiptDeclinedUi(
    val loaded: Loadable<Slip>,
    val busy: Boolean = false,
    val downloadFailed: Boolean = false,
)

package com.ixnevel.merchant.feature.receipts.receipt_view

import com.ixnevel.merchant.ui.screen.Loadable

/** UI state exposed by [ReceiptViewViewModel]. */
data class ReceiptViewUi(
    val loaded: Loadable<ReceiptView>,
    val busy: Boolean = false,
    /** Set once a download attempt has failed. */
    val downloadFailed: Boolean = false,
)

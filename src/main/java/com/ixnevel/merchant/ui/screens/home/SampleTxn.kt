package com.ixnevel.merchant.ui.screens.home

import com.ixnevel.merchant.core.money.PaymentOutcome

/** One transaction row. */
data class SampleTxn(
    val title: String,
    val time: String,
    val method: PayMethod,
    val amountMinor: Long,
    val outcome: PaymentOutcome,
)

package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** State of the payment success screen. */
data class PaySuccessUi(
    val loaded: Loadable<PaymentView> = Loadable.Loading,
    val receipt: ReceiptRow = ReceiptRow.Ask,
    val toast: Boolean = false,
    val showPayout: Boolean = false,
    val unknown: OutcomeState? = null,
    val state: ScreenState? = null,
)

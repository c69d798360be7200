/*
 * Screen state for PayProcessingScreen; by default it shows Loading with no OutcomeState until the
 * ViewModel replaces them.
 */
package com.ixnevel.merchant.feature.result.pay_processing

import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.feature.result.pay_success.PaymentView
import com.ixnevel.merchant.ui.screen.Loadable

data class PayProcessingUi(
    val loaded: Loadable<PaymentView> = Loadable.Loading,
    val unknown: OutcomeState? = null,
)

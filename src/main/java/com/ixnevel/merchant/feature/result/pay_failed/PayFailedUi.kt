package com.ixnevel.merchant.feature.result.pay_failed

import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.feature.result.pay_success.PaymentView
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * State of the payment-failed screen. When the payment status came back unknown, [unknown] holds
 * the outcome sub-state used to keep asking whether the payment actually went through.
 */
data class PayFailedUi(
  val loaded: Loadable<PaymentView> = Loadable.Loading,
  /** Non-null while the cashier is waiting on the processor; null for an ordinary failure. */
  val unknown: OutcomeState? = null,
)

/*
 * Derives the amount screen's flags from one load result and an amount in minor units; until the
 * load is Ready, every flag reads false, so nothing can continue while loading or after a failure.
 */
package com.ixnevel.merchant.feature.accept.pay_amount

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * One immutable state the amount screen renders from; `loaded` carries the fetch and the amount
 * defaults to the saved value or the app-side draft, so every derived value ([canContinue], [over],
 * [low]) reads off them.
 */
data class PayAmountUi(
  val loaded: Loadable<PayAmountContext>,
  val amountMinor: Long,
) {
  private val ctx: PayAmountContext? get() = (loaded as? Loadable.Ready)?.value

  /** The amount is above the context's maximum. */
  val over: Boolean get() = ctx?.let { amountMinor > it.maxMinor } == true

  /** A non-zero amount below the minimum payment. */
  val low: Boolean
    get() {
      val c = ctx ?: return false
      val min = c.context.limits.minAmountMinor
      // `1 until min` excludes zero and min itself: with min 500, an amount of 499 is low, while 0
      // and 500 are not.
      return amountMinor in 1 until min
    }

  /** Continue is live only with a real amount, a loaded context that can accept, and inside limits. */
  val canContinue: Boolean
    get() {
      val c = ctx ?: return false
      return c.context.canAccept && amountMinor > 0 && !over && !low
    }
}

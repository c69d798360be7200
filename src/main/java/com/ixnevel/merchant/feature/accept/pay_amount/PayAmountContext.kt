/*
 * Derives from an acceptance context the blocked screen state, the effective maximum amount and
 * the quick amounts that fit the limits.
 */
package com.ixnevel.merchant.feature.accept.pay_amount

import com.ixnevel.merchant.core.money.QuickAmounts
import com.ixnevel.merchant.core.net.gen.AcceptanceContext
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates

data class PayAmountContext(
    val context: AcceptanceContext,
    val limitsSample: Boolean,
    val minimumSample: Boolean,
) {
    /**
     * Null unless a block exists and canAccept is false.
     */
    val block: ScreenState.Blocked? =
        context.block?.takeIf { _ -> !context.canAccept }?.let {
            ScreenStates.blocked(it.reason, it.until)
        }
    /**
     * Smaller of per-payment cap and daily remainder, e.g. 50000 and 12000 give 12000.
     */
    val maxMinor: Long get() = minOf(context.limits.perPaymentMaxMinor, context.limits.dailyLeftMinor)
    val quick: List<Long> get() = QuickAmounts.within(context.limits.minAmountMinor, maxMinor)
}

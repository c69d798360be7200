/*
 * Pairs loaded acceptance limits with an optional amount and a sample flag.
 */
package com.ixnevel.merchant.feature.result.pay_limit

import com.ixnevel.merchant.core.net.gen.AcceptanceLimits

/** The loaded view of the limit status. */
data class LimitView(
    val limits: AcceptanceLimits,
    val amountMinor: Long?,
    val sample: Boolean,
) {
    /**
     * 250 used of 1000 gives 25; the result is clamped to 0..100, and is 0 when the max is zero or
     * less.
     */
    val usedPercent: Int
        get() = if (limits.dailyMaxMinor <= 0) 0 else
            ((limits.dailyUsedMinor * PERCENT) / limits.dailyMaxMinor).coerceIn(0, PERCENT).toInt()

    /**
     * Whether the per-payment cap is the tighter limit, the one an amount crosses first (the
     * amount keypad takes the smaller of it and the day's remainder as its maximum).
     */
    val perPayment: Boolean get() = limits.perPaymentMaxMinor < limits.dailyLeftMinor

    /**
     * How far the amount goes over the tighter limit: 130000 against a 100000 cap gives 30000.
     * Null without an amount or when the amount is inside both limits.
     */
    val excessMinor: Long?
        get() = amountMinor
            ?.let { it - minOf(limits.perPaymentMaxMinor, limits.dailyLeftMinor) }
            ?.takeIf { it > 0 }

    private companion object { const val PERCENT = 100L }
}

/*
 * Formats fee rates and computes gateway fees from basis points, where 10,000 bps is the whole
 * amount. feeMinor divides amount times rate by 10,000 exactly and rounds the remainder by a named
 * rule.
 */
package com.ixnevel.merchant.core.money

import java.math.BigInteger
import kotlin.math.abs

/**
 * A fee rate in basis points as a percentage the way a person reads it: 250 bps is "2.50%".
 *
 * Two decimal places, with a U+2212 minus sign for a negative rate.
 */
fun formatBps(bps: Int): String {
    // Widened to Long first, so Int.MIN_VALUE still has a positive magnitude.
    val magnitude = abs(bps.toLong())
    val sign = if (bps < 0) "\u2212" else ""
    // Example: 250 gives 2 and "50", so "2.50%"; 5 gives "0.05%" through the zero padding.
    return "$sign${magnitude / 100}.${(magnitude % 100).toString().padStart(2, '0')}%"
}

/**
 * The gateway fee on [amountMinor] at [bps], under [rounding], as whole minor units. Null when [rounding] is not a rule this module knows.
 *
 * The product is taken in `BigInteger`, not `Long`, so `amountMinor * bps` cannot overflow.
 *
 * @throws IllegalArgumentException when [amountMinor] or [bps] is negative, or when the fee does not fit a `Long`.
 */
fun feeMinor(amountMinor: Long, bps: Int, rounding: String): Long? {
    require(amountMinor >= 0 && bps >= 0) {
        "a fee is taken on a non-negative amount at a non-negative rate"
    }

    val divisor = BigInteger.valueOf(10_000)
    val numerator = BigInteger.valueOf(amountMinor) * BigInteger.valueOf(bps.toLong())
    val (quotient, remainder) = numerator.divideAndRemainder(divisor)

    // Ties go up under half_up and to the even quotient under half_even. Example: amount 2 at 2500
    // bps gives quotient 0 and remainder 5000, so twice the remainder equals 10,000; half_up
    // yields 1, half_even yields 0.
    val roundUp = when (rounding) {
        "floor_to_paisa" -> false
        "half_up_to_paisa" -> remainder.shiftLeft(1) >= divisor
        "half_even_to_paisa" -> {
            val twiceRemainder = remainder.shiftLeft(1)
            twiceRemainder > divisor || (twiceRemainder == divisor && quotient.testBit(0))
        }
        else -> return null
    }

    val fee = if (roundUp) quotient + BigInteger.ONE else quotient
    // A fee past Long's range is refused rather than truncated by toLong().
    if (fee.bitLength() > Long.SIZE_BITS - 1) {
        // A bitLength above 63 means the value exceeds Long.MAX_VALUE.
        throw IllegalArgumentException("a fee does not fit a Long")
    }
    return fee.toLong()
}

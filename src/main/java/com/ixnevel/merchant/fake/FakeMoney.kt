/*
 * Computes fees, refund fee shares, usage percentages and per-day totals for the test backend,
 * using BigInteger so that intermediate products cannot overflow a Long. Results pass through
 * toSafe, which rejects magnitudes beyond 2^53−1. feeMinor applies a basis-point rate with half-up
 * rounding. feeReturnedMinor and feeCarriedMinor split a stored fee between the merchant and the
 * refunds. dayTotals groups succeeded payments by Asia/Karachi business day through businessDay
 * and feeCarriedMinor.
 */
package com.ixnevel.merchant.fake

import java.math.BigInteger
import java.time.Instant
import java.time.ZoneId

// -----------------------------------------------------------------------
//  The fee arithmetic of the test backend, in exact integers.
//
//  The rule it implements: round half up, to the paisa.
// -----------------------------------------------------------------------

object FakeMoney {

    /** The largest magnitude an ECMAScript Number represents exactly. */
    private val SAFE = BigInteger.valueOf(9_007_199_254_740_991L)
    /**
     * Basis points are hundredths of a percent, so dividing amount·bps by 10 000 applies the rate.
     */
    private val BPS_DENOMINATOR = BigInteger.valueOf(10_000L)
    private val KARACHI = ZoneId.of("Asia/Karachi")

    /** Round half up to the paisa: floor((|amount·bps| + 5000) / 10000), sign restored. */
    fun feeMinor(amountMinor: Long, bps: Long, rounding: String): Long {
        // Any other rounding name throws IllegalArgumentException before any arithmetic is done.
        if (rounding != "half_up_to_paisa") {
            throw IllegalArgumentException("unsupported fees.rounding $rounding")
        }
        // Only the amount is range-checked here; bps is not, but the product is formed in
        // BigInteger and cannot overflow.
        if (amountMinor !in -SAFE.toLong()..SAFE.toLong()) {
            throw IllegalArgumentException("the amount is outside the safe integer range")
        }
        val numerator = BigInteger.valueOf(amountMinor)
            .multiply(BigInteger.valueOf(bps))
        // Round half up to the PAISA — toward the nearest, then halves away
        // from zero, so a negative amount rounds the same way a positive one
        // does.
        val rounded = numerator.abs().add(BigInteger.valueOf(5_000)).divide(BPS_DENOMINATOR)
        // Adding 5 000 before the floor division makes an exact half round up: amount 100 at 50
        // bps gives 5 000, and (5 000 + 5 000) / 10 000 = 1. Amount −100 rounds the magnitude the
        // same way and then gets its sign back, giving −1.
        val fee = if (numerator.signum() < 0) rounded.negate() else rounded
        return fee.toSafe()
    }

    /** An exact integer that must not pass the safe-integer boundary silently. */
    fun BigInteger.toSafe(): Long {
        // An out-of-range value throws instead of being silently truncated by toLong.
        if (abs() > SAFE) throw IllegalArgumentException("the amount is outside the safe integer range")
        return toLong()
    }

    /** The `YYYY-MM-DD` form of an ISO-8601 UTC instant in Asia/Karachi. */
    fun businessDay(instant: String): String =
        Instant.parse(instant).atZone(KARACHI).toLocalDate().toString()

    /**
     * Truncates toward zero, so 2 999 used of 10 000 gives 29. A zero maxMinor makes the division
     * throw ArithmeticException.
     */
    fun percentUsed(usedMinor: Long, maxMinor: Long): Long =
        BigInteger.valueOf(usedMinor).multiply(BigInteger.valueOf(100))
            .divide(BigInteger.valueOf(maxMinor)).toSafe()

    /** Is used / max ≥ pct%, in exact integers? */
    fun atLeastPercent(usedMinor: Long, maxMinor: Long, pct: Long): Boolean =
        BigInteger.valueOf(usedMinor).multiply(BigInteger.valueOf(100)) >=
            BigInteger.valueOf(pct).multiply(BigInteger.valueOf(maxMinor))

    /**
     * The part of the stored fee a refund returns: the fee in proportion to the
     * refunded amount (capped at the payment amount), rounded half up — and never
     * more than was kept.
     */
    fun feeReturnedMinor(storedFeeMinor: Long, amountMinor: Long, refundedMinor: Long): Long {
        // Any non-positive input returns 0, which also keeps the later division away from zero.
        if (refundedMinor <= 0 || amountMinor <= 0 || storedFeeMinor <= 0) return 0
        // Refunds beyond the payment amount count only up to the amount.
        val refunded = BigInteger.valueOf(minOf(refundedMinor, amountMinor))
        // (2·fee·refunded + amount) / (2·amount) is fee·refunded/amount rounded half up: fee 185,
        // amount 12 345, refunded 5 000 gives 1 862 345 / 24 690 = 75.
        val returned = BigInteger.valueOf(storedFeeMinor).multiply(refunded).multiply(BigInteger.valueOf(2))
            .add(BigInteger.valueOf(amountMinor))
            .divide(BigInteger.valueOf(amountMinor).multiply(BigInteger.valueOf(2)))
        return minOf(returned.toSafe(), storedFeeMinor)
    }

    /**
     * The fee a payment still CARRIES after its refunds. When the refund takes
     * the fee back, only the part the merchant actually kept is counted;
     * otherwise the whole fee stands.
     */
    fun feeCarriedMinor(storedFeeMinor: Long, amountMinor: Long, refundedMinor: Long, refundReturnsFee: Boolean): Long =
        if (refundReturnsFee)
            /**
             * Continuing the example, a 185 fee with 75 returned leaves 110 carried.
             */
            storedFeeMinor - feeReturnedMinor(storedFeeMinor, amountMinor, refundedMinor)
        else storedFeeMinor

    /**
     * The dashboard's per-day ledger, built from the given payments. Only
     * succeeded payments count; net is revenue less refunds less the fee
     * carried. The newest day comes first.
     */
    fun dayTotals(payments: List<Payment>, refundReturnsFee: Boolean): List<DayTotal> {
        // Insertion order preserved, so the grouping is deterministic and a
        // test can pin it.
        val days = LinkedHashMap<String, LongArray>()
        for (p in payments) {
            // Other statuses add nothing, not even their refunds.
            if (p.status != "succeeded") continue
            // Instant.parse throws on a createdAt that is not an ISO-8601 instant.
            val day = businessDay(p.createdAt)
            // The slots hold revenue, refunded amount and carried fee, in that order.
            val acc = days.getOrPut(day) { LongArray(3) }
            acc[0] += p.amountMinor
            acc[1] += p.refundedMinor
            acc[2] += feeCarriedMinor(p.feeMinor, p.amountMinor, p.refundedMinor, refundReturnsFee)
        }
        // Each date appears once, so the order depends only on the date, and the zero-padded
        // YYYY-MM-DD form makes string order chronological.
        return days.map { (date, a) ->
            DayTotal(date, a[0], a[1], a[2], netMinor = a[0] - a[1] - a[2])
        }.sortedByDescending { it.date }
    }
}

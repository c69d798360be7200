/*
 * Wraps a comparator so its ties are settled by paymentId.
 */
package com.ixnevel.merchant.fake

import kotlin.comparisons.compareValues

// Breaks ties of the previous comparator by paymentId, descending.
internal class ThenByPaymentIdDescending<T>(
    private val previous: Comparator<T>,
) : Comparator<T> {
    /**
     * A nonzero result from previous is kept; on 0, paymentId decides descending, so equal
     * createdAt values still get a fixed order.
     */
    override fun compare(a: T, b: T): Int =
        previous.compare(a, b).takeIf { it != 0 } ?: compareValues((b as Payment).paymentId, (a as Payment).paymentId)
}

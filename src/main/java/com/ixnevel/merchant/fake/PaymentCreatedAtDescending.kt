package com.ixnevel.merchant.fake

import kotlin.comparisons.compareValues

// Payments newest first, by createdAt.
internal class PaymentCreatedAtDescending<T> : Comparator<T> {
    /**
     * Passing b before a reverses the order; a non-Payment argument throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as Payment).createdAt, (a as Payment).createdAt)
}

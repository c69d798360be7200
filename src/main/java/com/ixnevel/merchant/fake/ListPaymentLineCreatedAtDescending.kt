package com.ixnevel.merchant.fake

import kotlin.comparisons.compareValues

// List lines newest first: a line with a refund sorts by the refund's createdAt,
// otherwise by the payment's.
internal class ListPaymentLineCreatedAtDescending<T> : Comparator<T> {
    /**
     * b comes first for descending order; when str gives null for the refund's createdAt, the
     * payment's createdAt is used instead.
     */
    override fun compare(a: T, b: T): Int =
        compareValues(str((b as ListPaymentsLine).refund?.get("createdAt")) ?: b.p.createdAt, str((a as ListPaymentsLine).refund?.get("createdAt")) ?: a.p.createdAt)
}

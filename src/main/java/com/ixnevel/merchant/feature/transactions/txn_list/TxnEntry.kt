/*
 * Models the flat list the board renders, with Day headers interleaved with the payment lines
 * beneath them.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.gen.PaymentListItem

import java.time.LocalDate

/**
 * A rendered entry: a day header or a payment line under its day.
 */
sealed interface TxnEntry {
    data class Day(
        val date: LocalDate,
        /** The day's total in minor units, if known. */
        val totalMinor: Long?,
    ) : TxnEntry

    /**
     * Wraps a single payment row shown under its Day header.
     */
    data class Line(val item: PaymentListItem) : TxnEntry
}

package com.ixnevel.merchant.feature.transactions.txn_date_picker

import com.ixnevel.merchant.feature.transactions.txn_list.TxnDates
import java.time.LocalDate

/** The picker's board. [choice], [start] and [end] are what the user sees and edits. */
data class TxnDatesBoard(
    val choice: DateChoice,
    val today: LocalDate,
    val start: LocalDate?,
    val end: LocalDate?,
    val matching: Int,
) {
    /** The first day of [today]'s month. */
    val monthStart: LocalDate get() = today.withDayOfMonth(1)

    /** The range a choice stands for; a single tap is both its ends. */
    fun rangeOf(c: DateChoice): Pair<LocalDate, LocalDate>? =
        c.preset?.let { TxnDates.back(it, today) to today }
            ?: (start?.let { it to (end ?: it) })

    /** A custom choice needs at least a start day before it can be applied. */
    val canApply: Boolean get() = choice != DateChoice.CUSTOM || start != null
}

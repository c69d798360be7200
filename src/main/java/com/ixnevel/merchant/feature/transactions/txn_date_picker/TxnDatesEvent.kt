/*
 * Events the date picker screen sends to TxnDatePickerViewModel.onEvent, which handles each one.
 */
package com.ixnevel.merchant.feature.transactions.txn_date_picker

import java.time.LocalDate

/** Everything the Date Picker screen can do. */
sealed interface TxnDatesEvent {
    data class Choose(
        val choice: DateChoice,
    ) : TxnDatesEvent

    /** A day on the grid. */
    data class Day(
        val day: LocalDate,
    ) : TxnDatesEvent

    /** Puts the filter back and returns to the list. */
    data object Apply : TxnDatesEvent

    /** Leaves without writing. */
    data object Back : TxnDatesEvent

    /**
     * Recounts and shows Loading even over a ready board.
     */
    data object Retry : TxnDatesEvent

    /**
     * Sends the user to sign in again.
     */
    data object SignIn : TxnDatesEvent
}

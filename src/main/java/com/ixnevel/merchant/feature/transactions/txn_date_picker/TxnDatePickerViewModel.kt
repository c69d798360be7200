/*
 * Drives the transactions date picker, where the user picks a preset or taps start and end days,
 * and each change recounts the matching payments shown on the Apply button. Events update choice,
 * start and end. count then builds a TxnDatesBoard, reads the filter with limit 1 to get the
 * aggregate payment count, and publishes it through state. The draft is read once from
 * graph.drafts, and only Apply writes it back before navigating away.
 */
package com.ixnevel.merchant.feature.transactions.txn_date_picker

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.transactions.txn_list.TxnDates
import com.ixnevel.merchant.feature.transactions.txn_list.TxnFilter
import com.ixnevel.merchant.feature.transactions.txn_list.TxnPeriod
import com.ixnevel.merchant.feature.transactions.txn_list.TxnQuery
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The Date Picker screen. It carries the choice in its own [DateChoice], [start] and
 * [end] rather than rewriting [draft] as it goes.
 *
 * Apply is the only thing that writes. It puts the filter back into the drafts and
 * goes back to the Transactions list. Back leaves without writing.
 */
class TxnDatePickerViewModel(
    graph: AppGraph,
    saved: SavedStateHandle,
) : ScreenViewModel(graph) {
    /**
     * Holds the board shown to the screen.
     */
    private val ui = MutableStateFlow<Loadable<TxnDatesBoard>>(Loadable.Loading)
    val state: StateFlow<Loadable<TxnDatesBoard>> = ui.asStateFlow()

    /** The filter it reads, counts against and writes back on Apply. */
    private var draft: TxnFilter = graph.drafts[TxnFilter::class] ?: TxnFilter()

    /**
     * Seeded from the draft, so a custom range already applied reopens with its days filled in.
     */
    private var choice: DateChoice = initialChoice(draft)
    private var start: LocalDate? = if (choice == DateChoice.CUSTOM) TxnDates.range(draft, today).first else null
    private var end: LocalDate? = if (choice == DateChoice.CUSTOM) TxnDates.range(draft, today).second else null

    /**
     * The count in flight, kept so the next change can cancel it.
     */
    private var job: Job? = null

    // Today in Karachi time.

    private val today: LocalDate get() = graph.now().atZone(KarachiTime.zone).toLocalDate()

    override fun load() = count(refreshing = true)

    /** The draft as this picker would write it. */
    private fun filterFor(board: TxnDatesBoard): TxnFilter {
        // A preset gives TxnDates.back(preset, today) to today. Custom gives start to end, or
        // start to start after a single tap.
        val range = board.rangeOf(choice)
        return draft.copy(
            period = TxnPeriod.CUSTOM,
            preset = choice.preset,
            from = if (choice.preset != null) null else range?.first?.toString(),
            to = if (choice.preset != null) null else range?.second?.toString(),
        )
    }

    /**
     * The count behind the Apply button. Every change cancels the call before it and
     * starts a new one.
     */
    private fun count(refreshing: Boolean) {
        // Cancelling first stops a slower, older count from overwriting a newer one.
        job?.cancel()
        // A refresh over a Ready board keeps the old count visible. Retry and first loads show
        // Loading.
        if (!refreshing || ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        // matching is 0 here and is filled in only once the count returns.
        val shell = TxnDatesBoard(choice, today, start, end, matching = 0)

        job = viewModelScope.launch {
            // An incomplete range is counted against the current draft instead.
            val asked = if (shell.canApply) filterFor(shell) else draft
            // Only the aggregate count is kept from Ok. Every other result passes through
            // unchanged.
            val result =
                when (val read = TxnQuery.read(graph.container.payments, asked, includeRefunds = false, null, limit = 1)) {
                    is ApiResult.Ok ->
                        ApiResult.Ok(read.value.aggregates.paymentCount, read.status, read.replayed, read.requestId)
                    is ApiResult.Problem -> read
                    is ApiResult.Unknown -> read
                    is ApiResult.Offline -> read
                    is ApiResult.Invalid -> read
                }
            // Failures replace the board, so the next count shows Loading instead of a stale
            // board.
            ui.value =
                when (val loaded = result.toLoadable(ScreenId.TXN_DATE_PICKER)) {
                    is Loadable.Ready -> Loadable.Ready(shell.copy(matching = loaded.value))
                    is Loadable.Failed -> loaded
                    Loadable.Loading -> Loadable.Loading
                }
        }
    }

    fun onEvent(e: TxnDatesEvent) {
        when (e) {
            is TxnDatesEvent.Choose -> {
                // start and end are kept, so going back to CUSTOM restores the tapped days.
                choice = e.choice
                count(refreshing = true)
            }

            is TxnDatesEvent.Day -> {
                // Days after today can't be picked.
                if (e.day.isAfter(today)) return
                choice = DateChoice.CUSTOM
                // With start on the 10th and no end, tapping the 5th moves start to the 5th, then
                // tapping the 12th sets end. Any tap after both are set starts over.
                if (start == null || end != null) {
                    start = e.day
                    end = null
                } else if (e.day.isBefore(start)) {
                    start = e.day
                } else {
                    end = e.day
                }
                count(refreshing = true)
            }

            TxnDatesEvent.Apply -> {
                // The board is built from the current fields, whether the count is ready, loading
                // or failed.
                val board = TxnDatesBoard(choice, today, start, end, 0)
                if (!board.canApply) return
                // Presets are written with from and to null. Custom ranges are written as ISO
                // dates.
                graph.drafts.put(filterFor(board))
                back()
            }

            TxnDatesEvent.Back -> back()

            TxnDatesEvent.Retry -> count(refreshing = false)

            TxnDatesEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        /** The choice the picker opens on, so reopening it shows what is applied. */
        fun initialChoice(f: TxnFilter): DateChoice =
            if (f.period == TxnPeriod.CUSTOM && f.preset != null) {
                // A preset with no matching entry opens as CUSTOM.
                DateChoice.entries.firstOrNull { it.preset == f.preset } ?: DateChoice.CUSTOM
            } else {
                DateChoice.CUSTOM
            }
    }
}

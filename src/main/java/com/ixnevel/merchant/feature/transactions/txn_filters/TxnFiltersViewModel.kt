/*
 * Edits a transaction filter kept in the graph's shared drafts store, which is also read and
 * written by the date picker. The filter is read when the screen is built and again on resume, and
 * every edit is written back before a recount. A count reads one page through TxnQuery and keeps
 * only the aggregate payment count. The typed amount text is held apart from the filter, so the
 * fields show exactly the digits entered.
 */
package com.ixnevel.merchant.feature.transactions.txn_filters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.session.Role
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
 * The general filter popup: the transaction filters with a live count of matching payments.
 * Each change recounts from the returned page's aggregates, and "Show" goes back to the list.
 * The amount fields are typed in whole rupees and held in paisa.
 */
class TxnFiltersViewModel(graph: AppGraph, saved: SavedStateHandle) : ScreenViewModel(graph) {

    /**
     * The count in flight. It is cancelled before each new count, so a slow older result can't
     * overwrite a newer one.
     */
    private var job: Job? = null
    private val ui = MutableStateFlow<Loadable<TxnFiltersBoard>>(Loadable.Loading)
    val state: StateFlow<Loadable<TxnFiltersBoard>> = ui.asStateFlow()

    private var filter: TxnFilter = graph.drafts.get<TxnFilter>() ?: TxnFilter()
    /**
     * Integer division drops any sub-rupee part, so 12,345 paisa shows as "123".
     */
    private var minText: String = rupees(filter.amountMinMinor)
    private var maxText: String = rupees(filter.amountMaxMinor)

    override fun load() = count(keep = true)

    /**
     * The date picker may have written a different draft. A recount runs only when the draft
     * differs from the held filter.
     */
    fun onResume() {
        val now = graph.drafts.get<TxnFilter>() ?: TxnFilter()
        if (now != filter) {
            filter = now
            minText = rupees(filter.amountMinMinor)
            maxText = rupees(filter.amountMaxMinor)
            count(keep = true)
        }
    }

    /** Today's date in Karachi, from the graph's clock. */
    private val today: LocalDate
        get() = graph.now().atZone(KarachiTime.zone).toLocalDate()

    /** Recounts the payments matching the current filter, cancelling any count still running. */
    private fun count(keep: Boolean) {
        job?.cancel()
        // With keep set, a Ready board stays on screen while recounting. Retry passes false so
        // that Loading shows.
        if (!keep || ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        // Captured so the board pairs each count with the filter that produced it, even if the
        // filter changes mid-request.
        val asked = filter
        job = viewModelScope.launch {
            // Only the aggregates' payment count is kept, and the page rows are dropped. Every
            // failure passes through unchanged.
            val result = when (val read = TxnQuery.read(graph.container.payments, asked, false, null, 1)) {
                is ApiResult.Ok -> ApiResult.Ok(
                    read.value.aggregates.paymentCount,
                    read.status,
                    read.replayed,
                    read.requestId,
                )
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> read
            }
            ui.value = when (val loaded = result.toLoadable(ScreenId.TXN_FILTERS)) {
                is Loadable.Ready -> Loadable.Ready(board(asked, loaded.value))
                is Loadable.Failed -> loaded
                Loadable.Loading -> Loadable.Loading
            }
        }
    }

    private fun board(f: TxnFilter, matching: Int): TxnFiltersBoard {
        // The window comes from the filter and today's Karachi date.
        val (from, to) = TxnDates.range(f, today)
        return TxnFiltersBoard(
            filter = f,
            minText = minText,
            maxText = maxText,
            // The date window the filter covers.
            from = from,
            to = to,
            matching = matching,
            // Settlement is fee-side information, so cashiers get no settlement chips.
            settlementChips = graph.session.role != Role.CASHIER,
        )
    }

    /** Applies a new filter, keeps the shown board in step, then recounts. */
    private fun change(next: TxnFilter) {
        filter = next
        // Written back so other screens reading the drafts see the current filter.
        graph.drafts.put(next)
        (ui.value as? Loadable.Ready)?.value?.let {
            // The chips and fields update at once, and the count shown stays the old one until the
            // recount finishes.
            ui.value = Loadable.Ready(it.copy(filter = next, minText = minText, maxText = maxText))
        }
        count(keep = true)
    }

    fun onEvent(e: TxnFiltersEvent) {
        when (e) {
            is TxnFiltersEvent.Period -> if (e.period == TxnPeriod.CUSTOM) {
                // The filter is not changed here. The picker's choice comes back through onResume.
                graph.drafts.put(filter); open(ScreenId.TXN_DATE_PICKER)
            } else {
                // A preset period also clears the three fields that follow it.
                change(filter.copy(e.period, null, null, null))
            }
            is TxnFiltersEvent.Status -> change(filter.copy(status = e.status))
            is TxnFiltersEvent.Method -> change(filter.copy(method = e.method))
            is TxnFiltersEvent.Settlement -> change(filter.copy(settlement = e.settlement))
            is TxnFiltersEvent.Min -> {
                // Non-digits are stripped and the text is capped at 9 digits, so "1,500" becomes
                // "1500" and 150,000 paisa. Nine digits times 100 still fits a Long.
                minText = e.text.filter { it.isDigit() }.take(MAX_DIGITS)
                change(filter.copy(amountMinMinor = paisa(minText)))
            }
            is TxnFiltersEvent.Max -> {
                maxText = e.text.filter { it.isDigit() }.take(MAX_DIGITS)
                change(filter.copy(amountMaxMinor = paisa(maxText)))
            }
            TxnFiltersEvent.OpenCalendar -> {
                graph.drafts.put(filter); open(ScreenId.TXN_DATE_PICKER)
            }
            TxnFiltersEvent.Show, TxnFiltersEvent.Back -> back()
            TxnFiltersEvent.ClearAll -> {
                // The texts are cleared before change() so the board copy it makes shows empty
                // fields.
                minText = ""; maxText = ""; change(TxnFilter())
            }
            TxnFiltersEvent.Retry -> count(keep = false)
            TxnFiltersEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        const val MAX_DIGITS = 9

        const val PAISA_PER_RUPEE = 100L

        fun rupees(minor: Long?): String = minor?.let { (it / PAISA_PER_RUPEE).toString() } ?: ""

        /**
         * Empty text gives null, which leaves that bound unset.
         */
        fun paisa(text: String): Long? = text.toLongOrNull()?.times(PAISA_PER_RUPEE)
    }
}

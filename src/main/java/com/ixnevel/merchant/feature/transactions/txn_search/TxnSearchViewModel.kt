/*
 * Drives the payment search screen: typed text and the result board live in one state flow that
 * the screen observes. Every search runs through ask, which cancels the previous search job,
 * optionally shows Loading, then resets the pager to the new query and loads its first page. The
 * pager's fetch function writes the page-1 aggregates or the failing result into shared fields.
 * publish reads those fields afterwards, so they must be cleared before each new load.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentListItem
import com.ixnevel.merchant.core.net.gen.PaymentPageAggregates
import com.ixnevel.merchant.core.repo.PageResult
import com.ixnevel.merchant.core.repo.Pager
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.transactions.txn_list.TxnQuery
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Search payments.
 *
 * A search is a fresh ask on the [Pager], not a fold: we reset and
 * fetch page 1 with the new string. Typed queries are debounced here, and the
 * pending ask is cancelled when the next keystroke arrives.
 */
class TxnSearchViewModel(graph: AppGraph, saved: SavedStateHandle) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(TxnSearchUi())
    val state: StateFlow<TxnSearchUi> = ui.asStateFlow()

    /**
     * The one search in flight; each ask cancels it before starting the next.
     */
    private var job: Job? = null

    /** The page fetch started by LoadMore; each ask cancels it too. */
    private var more: Job? = null

    /**
     * Aggregates of page 1, which arrive on the same response as its items;
     * the board is only published once they are in.
     */
    private var first: PaymentPageAggregates? = null

    /** The last failed page load, rendered as an error when page 1 is missing. */
    private var failure: ApiResult<*>? = null

    /**
     * Keeps aggregates only from the first page after a reset, so later pages never replace them.
     * A non-Ok result is stored in failure before the throw, so publish can show it.
     */
    private val pager = Pager<PaymentListItem, String>(key = TxnQuery::key, filters = "") { cursor, query ->
        when (val r = TxnQuery.search(graph.container.payments, query, cursor)) {
            is ApiResult.Ok -> {
                val page = r.value
                if (first == null) first = page.aggregates
                PageResult(page.items, page.nextCursor)
            }
            else -> {
                failure = r
                throw ReadFailed()
            }
        }
    }

    /**
     * Reloads the current text at once, keeping a board that is already shown.
     */
    override fun load() = ask(ui.value.typed, delayMs = 0, keep = true)

    /** With [keep] set, a board that is already shown stays up while the new results load. */
    private fun ask(query: String, delayMs: Long, keep: Boolean) {
        job?.cancel()
        more?.cancel()
        // With keep set, a Ready board stays while Loading or Failed becomes Loading; Retry passes
        // false, so it always shows Loading.
        if (!keep || ui.value.board !is Loadable.Ready) {
            ui.update { it.copy(board = Loadable.Loading) }
        }
        job = viewModelScope.launch {
            if (delayMs > 0) delay(delayMs)
            // Clearing both fields first matters: otherwise page-1 aggregates from the previous
            // query would survive and publish a stale board.
            failure = null
            first = null
            pager.setFilters(query)
            pager.loadMore()
            publish(query)
        }
    }

    private fun publish(query: String) {
        val agg = first
        val board = when {
            // No aggregates means page 1 never loaded: show the stored failure, or a generic
            // "no-page" error if none was recorded.
            agg == null -> Loadable.Failed(
                failure?.let { ScreenStates.of(it, ScreenId.TXN_SEARCH.wireframeId) }
                    ?: ScreenState.Error("no-page")
            )
            else -> Loadable.Ready(TxnSearchBoard(query, pager.state, agg))
        }
        ui.update { it.copy(board = board) }
    }

    fun onEvent(e: TxnSearchEvent) {
        when (e) {
            is TxnSearchEvent.Typed -> {
                ui.update { it.copy(typed = e.text) }
                // Each keystroke waits 350 ms before fetching; a key within that pause cancels the
                // wait.
                ask(e.text, PAUSE_MS, keep = true)
            }
            TxnSearchEvent.Submit -> ask(ui.value.typed, 0, keep = true)
            TxnSearchEvent.Clear -> { ui.update { it.copy(typed = "") }; ask("", 0, keep = true) }
            is TxnSearchEvent.Open -> open(ScreenId.TXN_DETAIL, e.item.paymentId)
            // Results are republished only if a board is already Ready, reusing its query. A tap
            // while a page loads is left to that load, which the next ask then cancels.
            TxnSearchEvent.LoadMore -> if (more?.isActive != true) {
                more = viewModelScope.launch {
                    pager.loadMore()
                    (ui.value.board as? Loadable.Ready)?.value?.let { publish(it.query) }
                }
            }
            TxnSearchEvent.Back -> back()
            TxnSearchEvent.Retry -> ask(ui.value.typed, 0, keep = false)
            TxnSearchEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        /** Debounce applied to typed queries. */
        const val PAUSE_MS = 350L
    }
}

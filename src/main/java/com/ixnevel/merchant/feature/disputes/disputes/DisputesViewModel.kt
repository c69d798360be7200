/*
 * Drives the disputes list screen from one MutableStateFlow of DisputesUi. load fetches the first
 * page and turns it into a Loadable. loadMore then appends later pages to the same DisputesView,
 * using the cursor from a Ready state, so it does nothing until load has succeeded. Screen events
 * are routed to navigation, paging, the how-it-works toggle, retry or sign-in.
 */
package com.ixnevel.merchant.feature.disputes.disputes

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The disputes-list model. Loads the first page of disputes and appends further
 * pages on demand; opening a row goes to DISPUTE_RESPOND when it needs a response
 * and to DISPUTE_STATUS otherwise.
 */
class DisputesViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(DisputesUi(loaded = Loadable.Loading))
    val state: StateFlow<DisputesUi> = ui.asStateFlow()

    override fun load() {
        // Loading is shown only when nothing is ready yet, so reloading over an existing list
        // keeps its rows visible until the new result replaces them.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // first page: no cursor, no filters
            val result: ApiResult<DisputesView> = when (val r = graph.container.disputes.listDisputes(null, null, null, null)) {
                is ApiResult.Ok -> ApiResult.Ok(
                    DisputesView(counts = r.value.counts, rows = r.value.items, nextCursor = r.value.nextCursor),
                    r.status,
                    r.replayed,
                    r.requestId,
                )
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }
            val loaded = result.toLoadable(ScreenId.DISPUTES)
            // This replaces the whole view, so a reload goes back to the first page and drops rows
            // appended by loadMore along with the paging flags.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: DisputesEvent) {
        when (e) {
            is DisputesEvent.Open -> open(
                if (e.item.state == DisputesState.NeedsResponse) ScreenId.DISPUTE_RESPOND else ScreenId.DISPUTE_STATUS,
                e.item.disputeId,
            )
            DisputesEvent.LoadMore -> loadMore()
            // This toggles, so the same event both opens and closes the sheet.
            DisputesEvent.How -> ui.update { it.copy(showHow = !it.showHow) }
            DisputesEvent.Back -> back()
            DisputesEvent.Retry -> load()
            DisputesEvent.SignIn -> signInAgain()
        }
    }

    /** Appends the next page, skipping rows already shown; no-op without a cursor or while a page is loading. */
    private fun loadMore() {
        val v = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        val cursor = v.nextCursor ?: return // no further page
        if (v.loadingMore) return // a page is already in flight
        // Setting loadingMore before the request starts makes a second call return early instead
        // of fetching the same page twice. Clearing moreFailed hides the previous error while
        // retrying.
        val pending = v.copy(loadingMore = true, moreFailed = false)
        setView(pending)
        viewModelScope.launch {
            // Any result other than Ok keeps the old cursor and sets moreFailed, so the next
            // LoadMore asks for the same page again.
            val page = graph.container.disputes.listDisputes(cursor, null, null, null)
            // A reload that finished meanwhile replaced the view, so this page no longer applies.
            if ((ui.value.loaded as? Loadable.Ready)?.value !== pending) return@launch
            when (page) {
                is ApiResult.Ok -> {
                    // Rows whose disputeId is already shown are dropped. For example, loaded ids a
                    // and b with a page of b and c append only c.
                    val seen = v.rows.map { it.disputeId }.toSet()
                    val appended = v.rows + page.value.items.filterNot { it.disputeId in seen }
                    setView(v.copy(rows = appended, nextCursor = page.value.nextCursor, loadingMore = false, moreFailed = false))
                }
                else -> setView(v.copy(loadingMore = false, moreFailed = true))
            }
        }
    }

    /**
     * This always wraps the view in Ready, so it is only used after loadMore has read a Ready
     * view.
     */
    private fun setView(v: DisputesView) {
        ui.update { it.copy(loaded = Loadable.Ready(v)) }
    }
}

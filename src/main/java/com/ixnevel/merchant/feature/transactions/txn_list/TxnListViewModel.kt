/*
 * Drives the transactions list screen: it holds the filter on screen, reads payments page by page,
 * and publishes either a board or a failure state for the UI to render. The filter is mirrored
 * into graph.drafts so that pushed filter, search and date screens start from it, and onResume
 * compares the draft with the screen to decide whether to reload. Each reload cancels the previous
 * one, clears the per-reload aggregates and day totals, and then publishes once the first page has
 * been read. CSV export runs on its own, keeping one idempotency key across retries until the
 * outcome is known.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportFormat
import com.ixnevel.merchant.core.net.gen.ExportPeriod
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PaymentPageAggregates
import com.ixnevel.merchant.core.net.gen.PaymentPageDayTotalsItem
import com.ixnevel.merchant.core.repo.Pager
import com.ixnevel.merchant.core.repo.PageResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The transactions list: the filter being shown, the paged payments
 * with their day totals, and the CSV export of the filtered range.
 */
class TxnListViewModel(
    graph: AppGraph,
    saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * The starting filter comes from the stored draft, so a recreated screen keeps what the
     * merchant had chosen. canExport depends on whether the session allows the export operation,
     * canOpenReports on whether the role may see the reports, and privileged is false only for
     * cashiers.
     */
    private val ui = MutableStateFlow(
        TxnListUi(
            filter = graph.drafts[TxnFilter::class] ?: TxnFilter(),
            canExport = Permissions.roleAllows(
                graph.session.net,
                Operations.exportsCreateExport.roles,
            ),
            canOpenReports = RouteGate.allowed(ScreenId.REPORTS.wireframeId, graph.session.role),
            privileged = graph.session.role != Role.CASHIER,
        ),
    )
    val state: StateFlow<TxnListUi> = ui.asStateFlow()

    // Aggregates of the first page read, and day totals gathered
    // across every page read since the last reload.
    private val dayTotals = linkedMapOf<String, PaymentPageDayTotalsItem>()
    /**
     * Whether this is null tells publish if any page has succeeded since the last reload.
     */
    private var first: PaymentPageAggregates? = null
    /**
     * Holds the last non-Ok read, so that publish can turn it into a specific error state instead
     * of the generic "no-page".
     */
    private var failure: ApiResult<*>? = null

    /**
     * Read from the session on each call, so both fetch and publish use the role as it is now.
     */
    private val privileged get() = graph.session.role != Role.CASHIER

    /**
     * fetch saves a failed read in failure before throwing. Only the first successful page sets
     * the aggregates, and day totals are keyed by date, so when a later page repeats a date its
     * item replaces the earlier one.
     */
    private val pager = Pager(
        key = TxnQuery::key,
        filters = ui.value.filter,
        load = { cursor, filter ->
            val read = TxnQuery.read(graph.container.payments, filter, privileged, cursor)
            if (read !is ApiResult.Ok) {
                failure = read
                throw ReadFailed()
            }
            if (first == null) first = read.value.aggregates
            read.value.dayTotals.forEach { dayTotals[it.date] = it }
            PageResult(read.value.items, read.value.nextCursor)
        },
    )

    /**
     * A first load, or a reload while the board is already Ready, keeps the current board visible
     * instead of dropping back to Loading.
     */
    override fun load() = reload(preserveBoard = true)

    /**
     * Returning from a pushed screen re-reads the draft and reloads
     * when it differs from the filter on screen.
     */
    fun onResume() {
        val drafted = graph.drafts[TxnFilter::class] ?: TxnFilter()
        // The draft equals the screen's filter when the pushed screen changed nothing, and then no
        // reload happens.
        if (drafted == ui.value.filter) return
        ui.update { it.copy(filter = drafted) }
        reload(preserveBoard = false)
    }

    private var job: Job? = null
    private var more: Job? = null

    private fun reload(preserveBoard: Boolean) {
        // Cancelling first stops an older reload from publishing its pages over the newer filter.
        job?.cancel()
        more?.cancel()
        if (!preserveBoard || ui.value.board !is Loadable.Ready) {
            ui.update { it.copy(board = Loadable.Loading) }
        }
        job = viewModelScope.launch {
            // These are reset inside the coroutine, after the old job was cancelled, so the totals
            // of two filters never mix.
            failure = null
            first = null
            dayTotals.clear()
            pager.setFilters(ui.value.filter)
            pager.loadMore()
            publish()
        }
    }

    private fun publish() {
        val pageState = pager.state
        val latest = first
        // No successful page since the reload: for example, if the first read returns a Problem,
        // failure holds it and the board becomes Failed with that mapped state.
        val board = if (latest == null) {
            Loadable.Failed(failure?.let { ScreenStates.of(it, ScreenId.TXN_LIST.wireframeId) }
                ?: ScreenState.Error("no-page"))
        } else {
            Loadable.Ready(
                TxnBoard(
                    page = pageState,
                    aggregates = latest,
                    dayTotals = dayTotals.values.toList(),
                    today = graph.now().atZone(KarachiTime.zone).toLocalDate(),
                    privileged = privileged,
                ),
            )
        }
        ui.update { it.copy(board = board) }
    }

    // ---- intents ---------------------------------------------------

    /**
     * One place a draft changes: the new filter goes to the draft and
     * the screen together, then the list reloads.
     */
    private fun narrow(change: (TxnFilter) -> TxnFilter) {
        val updated = change(ui.value.filter)
        // The draft is written before reloading, so when the merchant comes back, onResume finds
        // the draft equal to the screen and does not reload a second time.
        graph.drafts.put(updated)
        ui.update { it.copy(filter = updated) }
        reload(preserveBoard = false)
    }

    fun onEvent(e: TxnListEvent) {
        when (e) {
            is TxnListEvent.Period -> {
                // "Custom" is not a real range — it is the screen that
                // gets you one. Hand the live filter to it so the
                // merchant is refining what is on screen rather than
                // starting over from a default.
                if (e.period == TxnPeriod.CUSTOM) {
                    // The picker opens with the live filter as its draft, and onResume picks up
                    // whatever it changed.
                    graph.drafts.put(ui.value.filter)
                    open(ScreenId.TXN_DATE_PICKER)
                } else {
                    // A preset period also resets the three fields that follow it.
                    narrow { it.copy(e.period, null, null, null) }
                }
            }
            is TxnListEvent.Status -> narrow { it.copy(status = e.status) }
            is TxnListEvent.Method -> narrow { it.copy(method = e.method) }

            TxnListEvent.Search -> open(ScreenId.TXN_SEARCH)
            TxnListEvent.MoreFilters -> {
                // The filters screen starts from the filter currently on screen.
                graph.drafts.put(ui.value.filter)
                open(ScreenId.TXN_FILTERS)
            }
            TxnListEvent.PickDates -> {
                graph.drafts.put(ui.value.filter)
                open(ScreenId.TXN_DATE_PICKER)
            }

            TxnListEvent.ClearFilters -> narrow { TxnFilter() }

            is TxnListEvent.Open -> open(ScreenId.TXN_DETAIL, e.item.paymentId)
            // More pages are published only after a first page has succeeded, so a Failed board
            // stays Failed until Retry. A tap while a page loads is left to that load, which a
            // reload then cancels.
            TxnListEvent.LoadMore -> if (more?.isActive != true) more = viewModelScope.launch {
                pager.loadMore()
                if (first != null) publish()
            }
            TxnListEvent.Export -> export()
            TxnListEvent.Reports -> open(ScreenId.REPORTS)

            // When the filter is narrowed, the empty action clears it. When nothing is narrowed,
            // it opens taking a payment.
            TxnListEvent.EmptyAction ->
                if (ui.value.filter.narrowed) narrow { TxnFilter() }
                else open(ScreenId.PAY_AMOUNT)

            // Unlike load, Retry always shows Loading.
            TxnListEvent.Retry -> reload(preserveBoard = false)
            TxnListEvent.SignIn -> signInAgain()
        }
    }

    // ---- export ----------------------------------------------------

    /**
     * The idempotency key is reused until an export is created or the
     * server rejects the request, so retrying after an unknown outcome
     * does not produce a second export.
     */
    private var exportKey: String? = null

    private fun export() {
        val current = ui.value
        // Stops export when the role lacks permission, and stops a second tap while one export is
        // still working.
        if (!current.canExport || current.export == TxnExport.Working) return
        ui.update { it.copy(export = TxnExport.Working) }

        viewModelScope.launch {
            val today = graph.now().atZone(KarachiTime.zone).toLocalDate()
            // The range is worked out from the filter and today's Karachi date, and sent as a
            // Custom period.
            val (from, to) = TxnDates.range(ui.value.filter, today)
            // A key kept from an earlier attempt with an unknown outcome is sent again.
            val key = exportKey ?: UUID.randomUUID().toString().also { exportKey = it }

            val req = ExportCreateRequest(
                ExportDelivery.Download,
                null,
                ExportFormat.Csv,
                from.toString(),
                graph.apiLanguage,
                ExportPeriod.Custom,
                null,
                to.toString(),
                ExportType.Transactions,
                null,
            )

            val result = graph.container.exports.createExport(key, req)
            val next = when (result) {
                is ApiResult.Ok -> {
                    // The export exists, so the next export gets a fresh key.
                    exportKey = null
                    TxnExport.Done(
                        fileName = result.value.export.fileName,
                        status = result.value.export.status,
                    )
                }
                is ApiResult.Unknown -> TxnExport.Failed(ScreenState.Offline())
                is ApiResult.Problem -> {
                    // The server rejected the request, so a fresh key is safe to use.
                    exportKey = null
                    TxnExport.Failed(ScreenStates.of(result, ScreenId.TXN_LIST.wireframeId))
                }
                else -> TxnExport.Failed(ScreenStates.of(result, ScreenId.TXN_LIST.wireframeId))
            }
            ui.update { it.copy(export = next) }
        }
    }
}

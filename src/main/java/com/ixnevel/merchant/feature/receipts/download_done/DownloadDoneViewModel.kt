/*
 * Turns hand-off values left in the shared draft store by earlier screens into a single
 * downloaded-file state. The first load reads the drafts once, records every instance it read, and
 * picks one hand-off by priority; later loads reuse that choice. A located file is shown at once.
 * A ready export job is resolved by a download call, and the returned location is paired with the
 * job's file name. Results reach the screen through a StateFlow that starts at Loading.
 */
package com.ixnevel.merchant.feature.receipts.download_done

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportEnvelope
import com.ixnevel.merchant.core.net.gen.ExportJob
import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.net.gen.PayoutsStatementLink
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.net.gen.RefundsReceiptEnvelope
import com.ixnevel.merchant.core.net.gen.ReportsDocument
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The `downloaddone` screen's behaviour.
 *
 * The hand-off is keyed by instance, not by value (a draft re-published with an equal value
 * is not a fresh hand-off). Two cases arrive here:
 *
 *  - **Located:** a [RedirectLocation], a [ReportsDocument] or a [PayoutsStatementLink] that
 *    already names the artifact and its location, so there is nothing to fetch.
 *  - **Export:** an [ExportJob] at `ready`. It carries no location, so this screen asks the
 *    exports repository to resolve it.
 */
class DownloadDoneViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /** The resolved hand-off, acquired once per visit. `null` once there is nothing to act on. */
    private var handed: Handed? = null
    /**
     * Guards take() so the drafts are read and marked only once per instance; Retry and later load
     * calls reuse handed.
     */
    private var taken = false

    private val ui = MutableStateFlow(DownloadDoneUi(Loadable.Loading))
    val state: StateFlow<DownloadDoneUi> = ui.asStateFlow()

    override fun load() {
        if (!taken) {
            taken = true
            handed = take()
        }
        // Ready(null) means nothing fresh was handed. Export starts a network fetch on every load,
        // retries included.
        when (val h = handed) {
            null -> ui.value = DownloadDoneUi(Loadable.Ready(null))
            is Handed.Located -> ui.value = DownloadDoneUi(Loadable.Ready(h.file))
            is Handed.Export -> fetch(h.job)
        }
    }

    /**
     * Reads the hand-off drafts and **records them as seen**, so a retry (or a rotation) never
     * acts on the same value twice — the value left in the store is not news.
     */
    private fun take(): Handed? {
        val drafts = graph.drafts
        // This is read before the put below, so values published since the last visit still count
        // as fresh; reading it after the put would mark everything as seen.
        val seenVal = drafts.get<Seen>()?.items.orEmpty()

        val located = drafts.get<RedirectLocation>()
        val report = drafts.get<ReportsDocument>()
        val statement = drafts.get<PayoutsStatementLink>()
        val export = drafts.get<ExportEnvelope>()
        val receipt = drafts.get<RefundsReceiptEnvelope>()

        // Always record what we read, fresh or stale.
        drafts.put(Seen(listOfNotNull(located, report, statement, export, receipt)))

        // Only the first fresh value among location, report and statement is used; if the report
        // and the statement are both fresh, the report wins. A location's name comes from
        // fileNameOf and may be null.
        val hit = takeFresh(seenVal, located)
            ?.let { SavedFile(fileNameOf(it.location), it.location) }
            ?: takeFresh(seenVal, report)?.let { SavedFile(it.fileName, it.url) }
            ?: takeFresh(seenVal, statement)?.let { SavedFile(it.fileName, it.downloadUrl) }

        // An export at any status other than Ready yields no job, so the hand-off falls through to
        // the receipt or to null.
        val job = takeFresh(seenVal, export)?.export?.takeIf { it.status == ExportStatus.Ready }

        // A receipt has no location; it is shown by its number, and only when nothing else
        // arrived.
        val receiptFile = takeFresh(seenVal, receipt)?.receipt
            ?.let { SavedFile(it.receiptNumber, location = null) }

        return when {
            hit != null -> Handed.Located(hit)
            job != null -> Handed.Export(job)
            receiptFile != null -> Handed.Located(receiptFile)
            else -> null
        }
    }

    /**
     * Compares by identity, not equality: a re-published object equal to a seen one is still
     * fresh, and a null value is never taken.
     */
    private fun <T> takeFresh(seen: List<Any>, value: T?): T? =
        if (value == null || seen.any { it === value }) null else value

    private fun fetch(job: ExportJob) {
        // First acquisition, or waking an errored screen. A refresh of a screen that already shows
        // the file leaves it on screen while the fetch runs.
        if (ui.value.loaded !is Loadable.Ready) ui.value = DownloadDoneUi(Loadable.Loading)

        viewModelScope.launch {
            val api = graph.container.exports
            val result = api.downloadExport(job.exportId)
            // On success, the response location is rewrapped with the job's file name, keeping the
            // status, replay flag and request id; every failure passes through unchanged.
            val mapped: ApiResult<SavedFile> = when (result) {
                is ApiResult.Ok -> ApiResult.Ok(
                    SavedFile(job.fileName, result.value.location),
                    result.status,
                    result.replayed,
                    result.requestId,
                )
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> result
            }
            // Replaces the state wholesale, so a failed refresh replaces a file already on screen.
            ui.value = DownloadDoneUi(mapped.toLoadable(ScreenId.DOWNLOAD_DONE))
        }
    }

    fun onEvent(e: DownloadDoneEvent) {
        when (e) {
            DownloadDoneEvent.Done -> back()
            // Retry reloads without re-reading the drafts, since taken is already set; with
            // nothing handed, it does nothing.
            DownloadDoneEvent.Retry -> if (handed != null) load()
            DownloadDoneEvent.SignIn -> signInAgain()
        }
    }
}

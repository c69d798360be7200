/*
 * Fetches one export job, shows it, and keeps fetching it every three seconds while it reports
 * Preparing. load makes the first fetch and passes a successful answer to settled. settled either
 * starts the loop in follow or cancels polling; for a Ready download it also stores the envelope
 * in drafts and opens Download Done. The loop writes every answer into ui and ends itself on a
 * failed answer or a status other than Preparing. The ui flow and the single poll job are the
 * shared state, and poll is cancelled on failure, on settling and on clearing.
 */
package com.ixnevel.merchant.feature.exports.export_preparing

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportEnvelope
import com.ixnevel.merchant.core.net.gen.ExportJob
import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Watches a single export job by its id.
 *
 * While the job is Preparing it polls every three seconds; once the job is Ready
 * for download it hands off to Download Done. The poll is a coroutine it owns and
 * is cancelled when the view model is cleared.
 */
class ExportPreparingViewModel(
    graph: AppGraph,
    private val exportId: String,
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(ExportPreparingUi())

    val state: StateFlow<ExportPreparingUi> = ui.asStateFlow()

    /** Fetches the job and watches it through; Retry calls it again. */
    override fun load() {
        // When j10Refused holds for this screen, the job shows the AskOwner failure and nothing is
        // fetched.
        if (j10Refused(graph, ScreenId.EXPORT_PREPARING)) {
            ui.update { it.copy(job = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }

        // A reload of a job we already rendered must not blank it to Loading: the
        // screen stays on what it had while the entered answer replaces it.
        if (ui.value.job !is Loadable.Ready) ui.update { it.copy(job = Loadable.Loading) }
        viewModelScope.launch {
            val answer = graph.container.exports.getExport(exportId)
            ui.update { it.copy(job = answer.asJob()) }
            // A failed answer also cancels any running poll, so a Retry that fails leaves no loop
            // behind.
            if (answer is ApiResult.Ok) settled(answer.value) else poll?.cancel()
        }
    }

    /** Maps the export answer to the job it carries; failures and loading pass through. */
    private fun ApiResult<ExportEnvelope>.asJob(): Loadable<ExportJob> {
        val entered = toLoadable(ScreenId.EXPORT_PREPARING)
        // Only Ready is rewrapped, unwrapping the envelope to its export; Failed and Loading carry
        // no envelope and pass through unchanged.
        return when (entered) {
            is Loadable.Ready -> Loadable.Ready(entered.value.export)
            is Loadable.Failed -> entered
            Loadable.Loading -> Loadable.Loading
        }
    }

    /**
     * Reacts once an answer lands. Still Preparing leads on to polling; anything
     * else stops the poll. Ready with download delivery parks the envelope in the
     * draft store and opens Download Done.
     */
    private fun settled(envelope: ExportEnvelope) {
        val job = envelope.export
        // Preparing goes to follow, which returns at once if a loop is already active, so repeated
        // answers never start a second loop.
        if (job.status == ExportStatus.Preparing) {
            follow()
            return
        }

        poll?.cancel()
        // Any other status, or Ready with another delivery, only stops polling and leaves the last
        // job on screen.
        if (job.status == ExportStatus.Ready && job.delivery == ExportDelivery.Download) {
            // The envelope is put in drafts before open is called, so it is already stored when
            // Download Done is opened.
            graph.drafts.put(envelope)
            open(ScreenId.DOWNLOAD_DONE)
        }
    }

    private fun follow() {
        // Already watching: one job, one poll.
        if (poll?.isActive == true) return

        poll =
            viewModelScope.launch {
                while (isActive) {
                    // The delay comes first, so the first repeat fetch happens three seconds after
                    // the answer that started the loop.
                    delay(POLL)
                    val answer = graph.container.exports.getExport(exportId)
                    // A failed answer replaces the shown job and ends the loop; polling only
                    // resumes when a Retry gets a Preparing answer.
                    if (answer !is ApiResult.Ok) {
                        ui.update { it.copy(job = answer.asJob()) }
                        return@launch
                    }

                    val envelope = answer.value
                    ui.update { it.copy(job = Loadable.Ready(envelope.export)) }
                    // For example, the answers Preparing, Preparing, Ready make two refreshes and
                    // then a call to settled, which cancels poll (this same coroutine), and the
                    // return ends it.
                    if (envelope.export.status != ExportStatus.Preparing) {
                        settled(envelope)
                        return@launch
                    }
                }
            }
    }

    /**
     * Null until the first Preparing answer; follow only replaces it once the previous loop is no
     * longer active.
     */
    private var poll: Job? = null

    fun onEvent(e: ExportPreparingEvent) {
        when (e) {
            ExportPreparingEvent.Done -> back()
            ExportPreparingEvent.Again -> open(ScreenId.EXPORT_SETUP)
            ExportPreparingEvent.Retry -> load()
            ExportPreparingEvent.SignIn -> signInAgain()
        }
    }

    override fun onCleared() {
        poll?.cancel()
        super.onCleared()
    }

    private companion object {
        /**
         * This is the gap between repeat fetches, and each getExport call adds its own time, so
         * answers come a little over three seconds apart.
         */
        val POLL = 3.toDuration(DurationUnit.SECONDS)
    }
}

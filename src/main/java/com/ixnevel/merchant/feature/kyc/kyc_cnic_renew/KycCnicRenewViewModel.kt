/*
 * Drives a CNIC renewal screen through capture, submission and status checking. load fetches the
 * renewal for the current id, and show maps its status to a stage, scheduling another load while
 * the status is neither verified nor failed. Scanned pictures are uploaded one at a time: the
 * first fills the front slot and the second the back. Once both file ids exist, send starts a
 * renewal with an idempotency key, switches id to the returned renewal and reloads. All screen
 * state lives in one RenewUi flow, and the busy flag keeps uploads and starts from overlapping.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.KycCnicRenewal
import com.ixnevel.merchant.core.net.gen.KycCnicRenewalStartRequest
import com.ixnevel.merchant.core.net.gen.KycCnicRenewalStatus
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.CapturedPicture
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.requestUploadSlot
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Two-sided CNIC renewal: front scanned, back scanned, then sent to NADRA. */
class KycCnicRenewViewModel(
    graph: AppGraph,
    renewalId: String,
) : ScreenViewModel(graph) {

    private val _ui = kotlinx.coroutines.flow.MutableStateFlow(RenewUi())
    val state: StateFlow<RenewUi> = _ui.asStateFlow()

    // Replaced by the renewal id returned when a new renewal starts.
    private var id: String = renewalId
    /**
     * Counts reloads scheduled for the current renewal, and is reset when a new renewal starts so
     * that renewal gets its own budget.
     */
    private var polls = 0
    /**
     * Holds the idempotency key of the start attempt in progress; null means the next send makes a
     * fresh one.
     */
    private var startKey: String? = null

    override fun load() {
        viewModelScope.launch {
            // A not-found renewal shows the capture stage; any other
            // problem fails the screen.
            when (val r = graph.container.kyc.getCnicRenewal(id)) {
                is ApiResult.Ok -> show(r.value)
                is ApiResult.Problem -> if (r.code == "not-found") {
                    // The stage comes from the files already uploaded, so a not-found reload after
                    // both sides are scanned still shows Captured rather than Intro.
                    _ui.update { it.copy(content = Loadable.Ready(RenewView(stageOf(it)))) }
                } else {
                    fail(r)
                }
                else -> fail(r)
            }
        }
    }

    private fun stageOf(s: RenewUi): RenewStage = when {
        // Both file ids are needed; with only the front uploaded the stage stays Intro so the back
        // can still be scanned.
        s.frontFileId != null && s.backFileId != null -> RenewStage.Captured
        else -> RenewStage.Intro
    }

    private fun fail(r: ApiResult<*>) {
        _ui.update { it.copy(content = Loadable.Failed(ScreenStates.of(r, ScreenId.KYC_CNIC_RENEW.wireframeId))) }
    }

    private fun show(renewal: KycCnicRenewal) {
        val stage = when (renewal.status) {
            KycCnicRenewalStatus.Verified -> RenewStage.Done
            KycCnicRenewalStatus.Failed -> RenewStage.Failed
            else -> RenewStage.Checking
        }
        // Clearing busy here also releases the flag that send set before its follow-up load.
        _ui.update { it.copy(content = Loadable.Ready(RenewView(stage, renewal)), busy = false) }
        // Poll while the renewal is being checked, at most MAX_POLLS times.
        if (stage == RenewStage.Checking && polls < MAX_POLLS) {
            // With MAX_POLLS at 20 and POLL_SECONDS at 3, a renewal still being checked is
            // reloaded at most 20 times, about a minute of waiting, after which the Checking stage
            // simply stays on screen.
            polls++
            viewModelScope.launch {
                delay(POLL_SECONDS.seconds)
                load()
            }
        }
    }

    fun onEvent(e: RenewEvent) = when (e) {
        is RenewEvent.Picture -> scanned(e.picture)
        RenewEvent.SendToNadra -> send()
        RenewEvent.ScanAgain -> {
            // Dropping the key makes the next send after rescanning a new start attempt.
            startKey = null
            _ui.update {
                it.copy(
                    content = Loadable.Ready(RenewView(RenewStage.Intro)),
                    frontFileId = null,
                    backFileId = null,
                    failure = null,
                )
            }
        }
        RenewEvent.Home -> restart(ScreenId.HOME)
        RenewEvent.Help -> open(ScreenId.SET_HELP)
        RenewEvent.Back -> back()
        RenewEvent.SignIn -> signInAgain()
        // A pending failure is dismissed first and the current stage stays in place; only when no
        // failure is showing does Retry reload the renewal.
        RenewEvent.Retry -> if (_ui.value.failure != null) _ui.update { it.copy(failure = null) } else load()
    }

    private fun scanned(picture: CapturedPicture) {
        val now = _ui.value
        // Pictures are ignored while an upload or start is running, and once both sides are held
        // until ScanAgain clears them.
        if (now.busy) return
        if (now.frontFileId != null && now.backFileId != null) return
        // The side is chosen before the upload, so the result goes to the slot that was empty when
        // the picture arrived; with only a front id stored, the next picture becomes the back.
        val front = now.frontFileId == null
        _ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            // On failure the stage and stored ids stay as they were, and only failure is set, for
            // Retry to dismiss.
            when (val r = requestUploadSlot(
                graph,
                purpose = FilePurpose.CnicRenewal,
                fileName = if (front) FRONT_NAME else BACK_NAME,
                picture = picture,
            )) {
                is ApiResult.Ok ->_ui.update{ i ->
                    val next = if (front) {
                        i.copy(frontFileId = r.value.fileId)
                    } else {
                        i.copy(backFileId = r.value.fileId)
                    }
                    // The stage is computed from next rather than the old state, so the back
                    // upload moves the screen straight to Captured.
                    next.copy(content = Loadable.Ready(RenewView(stageOf(next))), busy = false)
                }

                else ->_ui.update{ it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.KYC_CNIC_RENEW.wireframeId)) }
            }
        }
    }

    private fun send() {
        val now = _ui.value
        val front = now.frontFileId ?: return
        val back = now.backFileId ?: return
        // Both ids must be present and nothing may be in flight; otherwise send does nothing.
        if (now.busy) return
        // One idempotency key per start attempt, reused until it succeeds
        // or the merchant scans again.
        val key = startKey ?: UUID.randomUUID().toString().also { startKey = it }
        _ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            // A failed start keeps startKey, so a repeated send reuses the same key.
            when (val r = graph.container.kyc.startCnicRenewal(key, KycCnicRenewalStartRequest(back, front))) {
                is ApiResult.Ok -> {
                    // The returned id replaces the one the screen was opened with, and the poll
                    // count restarts before load fetches the new status.
                    id = r.value.renewalId
                    startKey = null
                    polls = 0
                    _ui.update { it.copy(content = Loadable.Ready(RenewView(RenewStage.Checking)), busy = false) }
                    load()
                }

                else -> _ui.update { it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.KYC_CNIC_RENEW.wireframeId)) }
            }
        }
    }

    companion object {
        /**
         * These names tell the two uploads apart; the front name goes with the first picture of a
         * pair.
         */
        private const val FRONT_NAME = "cnic-front.jpg"
        private const val BACK_NAME = "cnic-back.jpg"

        // Status polls are bounded: at most MAX_POLLS, POLL_SECONDS apart.
        private const val MAX_POLLS = 20
        /**
         * Seconds between polls, converted to a Duration when passed to delay.
         */
        private const val POLL_SECONDS = 3
    }
}

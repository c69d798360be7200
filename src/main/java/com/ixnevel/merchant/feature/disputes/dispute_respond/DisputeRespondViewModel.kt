/*
 * Drives the dispute respond screen. It loads the dispute into a single UI state flow, routes
 * screen events, and adds or removes evidence items. It then either stages a response for review
 * or hands the dispute to refund approval. The shared drafts store passes values to and from other
 * screens. The pending `attach` field carries an add across the file picker round-trip. The order
 * is: `startAdd` stages drafts and opens the picker, `Resumed` consumes the upload, `send` adds
 * it, and a successful add re-reads the dispute.
 */
package com.ixnevel.merchant.feature.disputes.dispute_respond

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DisputesAddEvidenceRequest
import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceType
import com.ixnevel.merchant.core.net.gen.DisputesOutcome
import com.ixnevel.merchant.core.net.gen.DisputesResponseRequest
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State + reducer for the dispute respond screen (add evidence / respond / accept).
 *
 * Each named evidence type adds its own item — so the picker carries WHICH type, and the
 * upload→add pair is bracketed by a fresh [Attach] token surviving the picker round-trip.
 * Accepting needs no call here; it hands the dispute to the refund approval screen instead.
 */
class DisputeRespondViewModel(
    graph: AppGraph,
    /** The dispute's id, supplied directly by the route. */
    private val disputeId: String,
) : ScreenViewModel(graph) {

    /** Whether the screen opens on the accept path; the staged outcome is consumed here. */
    private val startsAccept: Boolean = (graph.drafts.get<DisputesOutcome>() == DisputesOutcome.Accepted)
        .also { graph.drafts.clear<DisputesOutcome>() }

    /**
     * Holds all screen state in one flow. `pick` is derived from `startsAccept`, so that property
     * must stay declared above this one.
     */
    private val ui = MutableStateFlow(
        DisputeRespondUi(
            loaded = Loadable.Loading,
            pick = if (startsAccept) DisputePick.Accept else DisputePick.Fight,
        ),
    )
    val state: StateFlow<DisputeRespondUi> = ui.asStateFlow()

    override fun load() {
        // Keeps already-loaded content visible during a refresh. It only falls back to `Loading`
        // when nothing is `Ready` yet, for example after a failed first load.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch { read() }
    }

    private suspend fun read() {
        // Narrows an `Ok` payload to its dispute while keeping status, replay flag and request id.
        // Every other outcome passes through unchanged, so `toLoadable` maps it against this
        // screen's id.
        val loaded =
            when (val r = graph.container.disputes.getDispute(disputeId)) {
                is ApiResult.Ok -> ApiResult.Ok(r.value.dispute, r.status, r.replayed, r.requestId)
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }.toLoadable(ScreenId.DISPUTE_RESPOND)
        ui.update { it.copy(loaded = loaded) }
    }

    fun onEvent(e: DisputeRespondEvent) = when (e) {
        is DisputeRespondEvent.Pick -> ui.update { it.copy(pick = e.pick) }
        is DisputeRespondEvent.Note -> ui.update { it.copy(note = e.text) }
        is DisputeRespondEvent.Add -> startAdd(e.type, e.replaces)
        // Fires on every return to the screen. `consumePicked` does nothing without a pending
        // attach and a staged upload, so ordinary resumes are harmless.
        DisputeRespondEvent.Resumed -> consumePicked()
        is DisputeRespondEvent.Remove -> remove(e.itemId)
        DisputeRespondEvent.Review -> review()
        DisputeRespondEvent.Held -> accept()
        DisputeRespondEvent.SeeCase -> open(ScreenId.DISPUTE_STATUS, disputeId)
        DisputeRespondEvent.Back -> back()
        DisputeRespondEvent.Retry -> retry()
        DisputeRespondEvent.SignIn -> signInAgain()
    }

    // ─── Add evidence — upload then add, bracketed by the Attach token ──

    private fun startAdd(
        type: DisputesEvidenceType,
        replaces: String?,
    ) {
        // Ignores new adds while the screen is busy. Stale upload and file drafts are then cleared
        // so a leftover pick is not taken as this add's result.
        if (ui.value.busy) return
        graph.drafts.clear<FileUpload>()
        graph.drafts.clear<FileInfo>()
        graph.drafts.put(FilePurpose.DisputeEvidence)
        // Each add gets a new `Attach` and so a new idempotency key. It replaces any earlier
        // pending attach, so that attach can no longer be retried.
        attach = Attach(type, replaces)
        ui.update { it.copy(tooLarge = null, failure = null) }
        open(ScreenId.FILE_PICKER)
    }

    /** Returns from the file picker with the upload: add it, swap out whatever it replaces. */
    private fun consumePicked() {
        // Returns early when no add is pending or the picker staged no upload, such as when the
        // user backed out of the picker.
        val a = attach ?: return
        val upload = graph.drafts.get<FileUpload>() ?: return
        graph.drafts.clear<FileUpload>()
        graph.drafts.clear<FileInfo>()
        graph.drafts.clear<FilePurpose>()
        // Records the file on the token so `retry` can resend the same file under the same key.
        a.fileId = upload.fileId
        send(a)
    }

    /**
     * Adds [a]; ONLY on success does it swap out [Attach.replaces] — a failed add must not
     * take the item it was meant to replace. The `Idempotency-Key` rides `a.key`, which a
     * retry with the same token reuses.
     */
    private fun send(a: Attach) {
        val fileId = a.fileId ?: return
        // Prevents a second concurrent add; the first must finish before another starts.
        if (ui.value.adding != null) return
        ui.update { it.copy(adding = a.type, tooLarge = null, failure = null) }
        viewModelScope.launch {
            val disputes = graph.container.disputes
            when (val r = disputes.addEvidenceItem(disputeId, a.key, DisputesAddEvidenceRequest(a.type, fileId))) {
                is ApiResult.Ok -> {
                    // Clearing the token first stops `retry` from re-adding a completed item. The
                    // result of removing the replaced item is not checked; `read()` shows whatever
                    // the server now holds.
                    attach = null
                    a.replaces?.let { disputes.removeEvidenceItem(disputeId, it) }
                    ui.update { it.copy(adding = null) }
                    read()
                }
                is ApiResult.Problem -> {
                    // A `Problem` also drops the token, so `Retry` afterwards reloads instead of
                    // resending. Only the other failure kinds keep the token for a same-key
                    // resend.
                    attach = null
                    ui.update {
                        // `tooLarge` records which evidence type's file was rejected rather than
                        // raising a general failure.
                        if (r.code == "file-too-large") it.copy(adding = null, tooLarge = a.type)
                        else it.copy(adding = null, failure = ScreenStates.of(r, ScreenId.DISPUTE_RESPOND.wireframeId))
                    }
                    // `dispute-not-open`: the dispute was closed under the merchant —
                    // refresh so the locked state shows.
                    if (r.code == "dispute-not-open") read()
                }
                else -> ui.update {
                    it.copy(adding = null, failure = ScreenStates.of(r, ScreenId.DISPUTE_RESPOND.wireframeId))
                }
            }
        }
    }

    // ─── Remove — no idempotency key ─────────

    private fun remove(itemId: String) {
        if (ui.value.busy) return
        ui.update { it.copy(removingId = itemId, failure = null) }
        viewModelScope.launch {
            // Removal sends no idempotency key. The dispute is re-read whether or not it
            // succeeded.
            val r = graph.container.disputes.removeEvidenceItem(disputeId, itemId)
            ui.update {
                it.copy(
                    removingId = null,
                    failure = if (r is ApiResult.Ok) null else ScreenStates.of(r, ScreenId.DISPUTE_RESPOND.wireframeId),
                )
            }
            read()
        }
    }

    /** Re-sends a failed add when one is pending; otherwise clears the failure and reloads. */
    private fun retry() {
        val a = attach
        // Resends only when a failure is showing and the token still has a file, which after
        // `send` means an `Unknown`, `Offline` or `Invalid` result.
        if (ui.value.failure != null && a?.fileId != null) {
            send(a)
        } else {
            ui.update { it.copy(failure = null) }
            load()
        }
    }

    // ─── Ship to the bank: stage the packet, hand off to review ──────────────────

    private fun review() {
        val s = ui.value
        val d = s.dispute ?: return
        if (!s.requiredComplete || s.busy) return
        // Every item currently on the dispute goes into the response.
        val ids = d.evidenceItems.map { it.evidenceItemId }
        // A blank note becomes null: "  " trims to "" and is sent as no body.
        val body = s.note.trim().ifEmpty { null }
        graph.drafts.put(DisputesResponseRequest(ids, body))
        open(ScreenId.DISP_REVIEW, disputeId)
    }

    // ─── Accept + refund, only while a response is still needed ────────────────────────

    private fun accept() {
        val d = ui.value.dispute ?: return
        // The accept path is only offered while the dispute still needs a response. In any other
        // state the event is ignored.
        if (d.state != DisputesState.NeedsResponse) return
        // Drop any staged refund so the refund screen composes a fresh one, and stage the
        // dispute for its header.
        graph.drafts.clear<RefundsCreateRequest>()
        graph.drafts.put(DisputesDetail(d))
        open(ScreenId.REFUND_APPROVE, d.paymentId)
    }

    /**
     * One file riding one evidence type, the [key] kept across retries of the same add, and
     * [replaces] naming the item to swap out once the add succeeds.
     */
    private class Attach(
        val type: DisputesEvidenceType,
        val replaces: String?,
        val key: String = UUID.randomUUID().toString(),
        var fileId: String? = null,
    )

    /**
     * Pending add shared by `startAdd`, `consumePicked`, `send` and `retry`. It lives on the
     * ViewModel, so it survives the trip to the file picker.
     */
    private var attach: Attach? = null
}

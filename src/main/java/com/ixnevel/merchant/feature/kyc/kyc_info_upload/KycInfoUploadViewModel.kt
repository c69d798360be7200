/*
 * Backs the screen for answering a KYC information request, with all screen state in one flow that
 * the screen observes. load picks which request to answer, upload registers the picked file and
 * records it, and send posts that file id with the note. Send does nothing until a file is
 * recorded and the request has loaded, so the upload must finish first. Each network call carries
 * its own idempotency key, held in a field so that a retry after a failure sends the same key.
 */
package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FileInfoStatus
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.KycInfoRequest
import com.ixnevel.merchant.core.net.gen.KycInfoResponseRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.file_picker.FileProblem
import com.ixnevel.merchant.feature.kyc.file_picker.PickedFile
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
 * KYC info response: pick the requested document, add an optional note (kept in
 * the saved state), and send the uploaded file id to the open info request. The
 * info request is the one held in the draft, falling back to the first listed.
 * The send is idempotent under its own key. A clean response clears the draft
 * and opens the review screen.
 */
class KycInfoUploadViewModel(graph: AppGraph, private val saved: SavedStateHandle) : ScreenViewModel(graph) {
    /**
     * The note is read back from the saved state so an edited note outlives recreation of the view
     * model; the request starts out loading.
     */
    private val ui = MutableStateFlow(KycInfoUploadUi(Loadable.Loading, note = saved.get<String>(NOTE) ?: ""))
    val state: StateFlow<KycInfoUploadUi> = ui.asStateFlow()
    /**
     * Pairs the picked file with its upload key and is kept after a failed upload, so picking that
     * same file again reuses the key.
     */
    private var uploadKey: Pair<PickedFile, String>? = null
    /**
     * Created on the first send and kept through failures, so every retry posts under one key
     * until a send succeeds.
     */
    private var sendKey: String? = null

    /** The pick whose upload failed last; cleared when a new upload or a send starts. */
    private var failedPick: PickedFile? = null

    override fun load() {
        // A reload keeps the request already shown instead of flashing back to loading.
        if (ui.value.ask !is com.ixnevel.merchant.ui.screen.Loadable.Ready) {
            ui.update { it.copy(ask = com.ixnevel.merchant.ui.screen.Loadable.Loading) }
        }
        viewModelScope.launch {
            val held = graph.drafts.get(KycInfoRequest::class)
            val loaded = when (val r = graph.container.kyc.getApplication()) {
                is ApiResult.Ok -> {
                    val requests = r.value.infoRequests.orEmpty()
                    // If the draft holds id B and the list is A, B, then B is chosen; with no
                    // draft or no match, A is chosen; an empty list gives null, and send then
                    // returns early.
                    val chosen = requests.firstOrNull { it.infoRequestId == held?.infoRequestId } ?: requests.firstOrNull()
                    // Only the body is rewrapped, so status, the replay flag and the request id
                    // pass through unchanged.
                    ApiResult.Ok(InfoAsk(chosen, graph.session.role == Role.OWNER), r.status, r.replayed, r.requestId)
                }
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
            }
            ui.update { it.copy(ask = loaded.toLoadable(ScreenId.KYC_INFO_UPLOAD)) }
        }
    }

    fun onEvent(e: KycInfoUploadEvent) = when (e) {
        is KycInfoUploadEvent.Picked -> upload(e.file)
        is KycInfoUploadEvent.Note -> { saved[NOTE] = e.text; ui.update { it.copy(note = e.text) } }
        KycInfoUploadEvent.Send -> send()
        KycInfoUploadEvent.Back -> back()
        // Retry uploads a failed pick again; otherwise it sends again only while a failure shows
        // and a file is already recorded, and else it reloads the request.
        KycInfoUploadEvent.Retry -> failedPick?.let { upload(it) }
            ?: if (ui.value.failure != null && ui.value.file != null) send() else load()
        KycInfoUploadEvent.SignIn -> signInAgain()
    }

    private fun upload(file: PickedFile) {
        val contentType = file.contentType
        if (contentType == null) {
            ui.update { it.copy(problem = FileProblem.UnsupportedType) }
            return
        }
        // Checked after the type check, so an unsupported file still reports a problem while
        // another upload runs.
        if (ui.value.uploading) return
        // The same file picked again reuses its upload key so the request stays idempotent.
        val key = uploadKey?.takeIf { it.first == file }?.second ?: UUID.randomUUID().toString()
        uploadKey = file to key
        failedPick = null
        ui.update { it.copy(uploading = true, problem = null, failure = null) }
        viewModelScope.launch {
            val files = graph.container.files
            val request = FileCreateUploadRequest(
                contentType = contentType,
                fileName = file.name,
                purpose = FilePurpose.InfoResponse,
                sha256 = file.sha256,
                sizeBytes = file.sizeBytes,
            )
            when (val created = files.createUpload(key, request)) {
                is ApiResult.Ok -> {
                    val fileId = created.value.fileId
                    // If this lookup fails, the upload still counts, with status Pending and no
                    // reject reason.
                    val info = (files.getFile(fileId) as? ApiResult.Ok)?.value
                    // Cleared after success, so even the same file picked again later gets a fresh
                    // key.
                    uploadKey = null
                    ui.update {
                        it.copy(
                            file = AddedFile(fileId, file.name, file.sizeBytes, info?.status ?: FileInfoStatus.Pending, info?.rejectReason),
                            uploading = false,
                            failure = null,
                        )
                    }
                }
                else -> {
                    failedPick = file
                    ui.update { it.copy(uploading = false, failure = ScreenStates.of(created, ScreenId.KYC_INFO_UPLOAD.wireframeId)) }
                }
            }
        }
    }

    private fun send() {
        val current = ui.value
        val ask = (current.ask as? Loadable.Ready<InfoAsk>)?.value ?: return
        val infoRequest = ask.request ?: return
        val file = current.file ?: return
        // A visible failure lifts the canSend gate so that a retry can go through.
        val disabled = !current.canSend && current.failure == null
        if (disabled) return
        val key = sendKey ?: UUID.randomUUID().toString().also { sendKey = it }
        failedPick = null
        ui.update { it.copy(sending = true, failure = null) }
        viewModelScope.launch {
            // Uses the state captured before launch, so note edits made after tapping Send are not
            // sent; a blank note goes as null.
            val body = KycInfoResponseRequest(
                fileIds = listOf(file.fileId),
                note = current.note.trim().ifEmpty { null },
            )
            // On failure sendKey is kept, and the failure is mapped to this screen's wireframe id
            // for display.
            when (val r = graph.container.kyc.respondToInfoRequest(infoRequest.infoRequestId, key, body)) {
                is ApiResult.Ok -> {
                    sendKey = null
                    // Clearing the draft first means a later load falls back to the first listed
                    // request.
                    graph.drafts.clear(KycInfoRequest::class)
                    ui.update { it.copy(sending = false) }
                    open(ScreenId.KYC_ST_REVIEW)
                }
                else -> ui.update { it.copy(sending = false, failure = ScreenStates.of(r, ScreenId.KYC_INFO_UPLOAD.wireframeId)) }
            }
        }
    }

    private companion object { const val NOTE = "note" }
}

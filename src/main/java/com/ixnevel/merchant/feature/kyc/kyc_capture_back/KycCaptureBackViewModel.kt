/*
 * Drives the back-of-card step of the KYC flow. A photo is quality-checked off the main thread,
 * uploaded as a CnicBack file, then submitted with the front upload held in graph.drafts. The busy
 * flag in the exposed state gates every entry point, so only one check or send runs at a time. The
 * picked photo, the uploaded back and two idempotency keys survive failures, so send resumes after
 * whichever step failed. On success the drafts hold the submission result instead of the front
 * upload, and navigation moves to the confirm screen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_back

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.KycCnicSubmitRequest
import com.ixnevel.merchant.core.net.gen.KycCnicSubmitRequestCaptureMode
import com.ixnevel.merchant.core.net.gen.KycIdType
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_capture.PhotoProblem
import com.ixnevel.merchant.feature.kyc.kyc_capture.PhotoQuality
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycUploads
import com.ixnevel.merchant.feature.kyc.kyc_intro.NoTransferLayer
import com.ixnevel.merchant.feature.kyc.kyc_intro.PickedFile
import com.ixnevel.merchant.feature.kyc.kyc_intro.SlotTransfer
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Captures the back of the ID card, uploads it and submits the CNIC
 * record together with the front [FileUpload] kept in the drafts.
 *
 * A failed step keeps the photo (and an already uploaded back), so
 * Retry can carry on from there.
 */
class KycCaptureBackViewModel(
    graph: AppGraph,
    transfer: SlotTransfer = NoTransferLayer,
) : ScreenViewModel(graph) {

    companion object {
        /**
         * Every back photo is sent under this same file name, whatever the capture.
         */
        private const val BACK_NAME = "cnic-back.jpg"

        /** Upload status for a photo that could not be read as a card. */
        private const val STATUS_UNPROCESSABLE = 422
    }

    /**
     * Only this ViewModel writes the state; the screen reads it through the read-only state below.
     */
    private val ui = MutableStateFlow(KycCaptureBackUi())
    val state: StateFlow<KycCaptureBackUi> = ui.asStateFlow()

    private val uploads = KycUploads(graph.container.files, transfer)
    /**
     * Both keys are reused for every retry of one photo and renewed only when a new photo passes
     * the quality check.
     */
    private var uploadKey = KycUploads.newKey()
    private var submitKey = KycUploads.newKey()
    /**
     * Holds the last photo that passed the check; it is cleared only after a successful submit.
     */
    private var pending: PickedFile? = null
    /**
     * Once set, send skips the upload and goes straight to submit; a new accepted photo resets it
     * to null.
     */
    private var backSlot: FileUpload? = null

    fun onEvent(e: KycCaptureBackEvent) {
        when (e) {
            // Clears any shown problem or failure so the camera can be used again; it is ignored
            // while a check or send is running.
            KycCaptureBackEvent.TakePhoto ->
                if (!ui.value.busy) ui.update { it.copy(problem = null, state = null) }
            is KycCaptureBackEvent.Photo -> photo(e.bytes)
            KycCaptureBackEvent.UseFiles -> open(ScreenId.KYC_DOCS)
            KycCaptureBackEvent.SaveExit -> restart(ScreenId.HOME)
            KycCaptureBackEvent.Back -> back()
            // Resumes from saved progress: the uploaded back if present, otherwise the pending
            // photo.
            KycCaptureBackEvent.Retry ->
                if (!ui.value.busy) send()
            KycCaptureBackEvent.SignIn -> signInAgain()
        }
    }

    private fun photo(bytes: ByteArray) {
        if (ui.value.busy) return
        // Busy is set before the coroutine starts, so a second Photo event during the check
        // returns early.
        ui.update { it.copy(busy = true, problem = null, state = null) }
        viewModelScope.launch {
            // A non-null result from the check stops here, leaving pending, backSlot and the keys
            // untouched, so an earlier accepted photo can still be retried.
            withContext(Dispatchers.Default) { PhotoQuality.check(bytes) }?.let {
                ui.update { s -> s.copy(busy = false, problem = it) }
                return@launch
            }
            pending = PickedFile(BACK_NAME, FileCreateUploadRequestContentType.Jpg, bytes)
            backSlot = null
            // A fresh capture is a fresh upload and a fresh submit —
            // retries of THIS photo stay idempotent.
            uploadKey = KycUploads.newKey()
            submitKey = KycUploads.newKey()
            ui.update { it.copy(busy = false) }
            send()
        }
    }

    private fun send() {
        // Without a front upload in the drafts there is nothing to submit
        // with: go back to capturing the front.
        val front = graph.drafts.get<FileUpload>() ?: run {
            open(ScreenId.KYC_CAPTURE)
            return
        }
        ui.update { it.copy(busy = true, problem = null, state = null) }
        viewModelScope.launch {
            val back = backSlot ?: run {
                // With no uploaded back and no pending photo, such as a Retry before any capture,
                // there is nothing to send and only busy is cleared.
                val picked = pending ?: run {
                    ui.update { it.copy(busy = false) }
                    return@launch
                }
                when (val r = uploads.upload(FilePurpose.CnicBack, picked, uploadKey)) {
                    is ApiResult.Ok -> {
                        backSlot = r.value
                        r.value
                    }
                    is ApiResult.Problem -> {
                        // 422: the image could not be read as a card, so it
                        // is shown as a photo problem and the user can retake.
                        if (r.status == STATUS_UNPROCESSABLE) ui.update {
                            it.copy(busy = false, problem = PhotoProblem.Unreadable)
                        } else ui.update {
                            it.copy(
                                busy = false,
                                state = r.failureOf(ScreenId.KYC_CAPTURE_BACK),
                            )
                        }
                        return@launch
                    }
                    else -> {
                        ui.update {
                            it.copy(
                                busy = false,
                                state = r.failureOf(ScreenId.KYC_CAPTURE_BACK),
                            )
                        }
                        return@launch
                    }
                }
            }
            val submit = KycCnicSubmitRequest(
                backFileId = back.fileId,
                captureMode = KycCnicSubmitRequestCaptureMode.Manual,
                frontFileId = front.fileId,
                idType = graph.drafts.get<KycIdType>() ?: KycIdType.Cnic,
            )
            // Reusing submitKey across retries sends a repeated submit for the same photo under
            // the same key.
            when (val r = graph.container.kyc.submitCnic(submitKey, submit)) {
                is ApiResult.Ok -> {
                    // Keep the submission result; the front upload draft is spent.
                    graph.drafts.put(r.value)
                    graph.drafts.clear<FileUpload>()
                    // backSlot is not reset here; only a new accepted photo replaces it.
                    pending = null
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.KYC_CNIC_CONFIRM)
                }
                else -> ui.update {
                    it.copy(busy = false, state = r.failureOf(ScreenId.KYC_CAPTURE_BACK))
                }
            }
        }
    }
}

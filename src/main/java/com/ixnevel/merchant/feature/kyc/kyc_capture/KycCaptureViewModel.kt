/*
 * Turns a captured CNIC photo into an uploaded draft file. photo runs the local check, stores the
 * accepted bytes with a fresh key, then hands off to send, which uploads and opens the check
 * screen on success. The busy flag in ui is shared by both, so a new photo is dropped while work
 * is in flight. key and pending outlive a failed upload so Retry can resend them, and a successful
 * upload clears pending. The remaining events only clear errors or navigate.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycUploads
import com.ixnevel.merchant.feature.kyc.kyc_intro.NoTransferLayer
import com.ixnevel.merchant.feature.kyc.kyc_intro.PickedFile
import com.ixnevel.merchant.feature.kyc.kyc_intro.SlotTransfer
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CNIC capture: a quality check decides whether a photo is worth uploading, and a good
 * one is uploaded and carried on to [ScreenId.KYC_CAPTURE_CHECK]. A 422 from the server
 * comes back here as an unreadable photo; any other failure is shown as an upload failure.
 *
 * The quality check runs off the main thread.
 */
class KycCaptureViewModel(
    graph: AppGraph,
    transfer: SlotTransfer = NoTransferLayer,
) : ScreenViewModel(graph) {

    /**
     * Every update copies the previous value, so fields not named in a copy keep their current
     * values.
     */
    private val ui = MutableStateFlow(KycCaptureUi())
    val state: StateFlow<KycCaptureUi> = ui.asStateFlow()
    private val uploads = KycUploads(graph.container.files, transfer)

    /** Key and bytes of the photo awaiting upload - kept so a retry re-sends the same file. */
    private var key: String? = null
    private var pending: PickedFile? = null

    fun onEvent(e: KycCaptureEvent) {
        when (e) {
            is KycCaptureEvent.Photo -> photo(e.bytes)
            // TakePhoto only clears a shown problem or failure so a new shot can be taken, and it
            // is ignored while busy.
            KycCaptureEvent.TakePhoto -> if (!ui.value.busy) ui.update { it.copy(problem = null, failure = null) }
            KycCaptureEvent.UseFiles -> open(ScreenId.KYC_DOCS)
            KycCaptureEvent.SaveExit -> restart(ScreenId.HOME)
            KycCaptureEvent.Back -> back()
            // Does nothing while pending is null, which holds before any accepted photo and after
            // a successful upload. Otherwise it resends the stored bytes under the stored key.
            KycCaptureEvent.Retry -> pending?.let(::send)
            KycCaptureEvent.SignIn -> signInAgain()
            is KycCaptureEvent.Hosted -> when (e.action) {
                ACTION_FILES -> open(ScreenId.KYC_DOCS)
                // Unlike Retry, this clears the errors and sends nothing. An action string
                // matching neither constant is ignored.
                ACTION_RETRY -> ui.update { it.copy(problem = null, failure = null) }
            }
        }
    }

    private fun photo(bytes: ByteArray) {
        // Drops a photo that arrives while a check or upload is running.
        if (ui.value.busy) return
        // busy is set before launching, so a second photo that arrives before the coroutine runs
        // is already rejected.
        ui.update { it.copy(busy = true, problem = null, failure = null) }
        viewModelScope.launch {
            // Blocking work: hop off the UI dispatcher before touching the bitmap.
            val problem = withContext(Dispatchers.Default) { PhotoQuality.check(bytes) }
            // A rejected photo is not stored, so pending and key keep whatever earlier value they
            // held.
            if (problem != null) {
                ui.update { it.copy(busy = false, problem = problem) }
                return@launch
            }
            val file = PickedFile(FRONT_NAME, FileCreateUploadRequestContentType.Jpg, bytes)
            pending = file
            // Each accepted photo gets its own key, and retries of that photo reuse it.
            key = KycUploads.newKey()
            send(file)
        }
    }

    private fun send(file: PickedFile) {
        // Sets busy again because Retry reaches send directly without passing through photo.
        ui.update { it.copy(busy = true, problem = null, failure = null) }
        viewModelScope.launch {
            // photo normally sets key first. This fallback creates and stores a key only if it is
            // null.
            val used = key ?: KycUploads.newKey().also { key = it }
            when (val r = uploads.upload(FilePurpose.CnicFront, file, used)) {
                is ApiResult.Ok -> {
                    // The result goes into graph.drafts, and pending is cleared so a later Retry
                    // no longer resends this photo.
                    graph.drafts.put(r.value)
                    pending = null
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.KYC_CAPTURE_CHECK)
                }
                // A 422 means the server could not read the photo: offer a retake.
                is ApiResult.Problem ->
                    if (r.status == STATUS_UNPROCESSABLE) {
                        // Shown as a photo problem rather than a failure. pending stays set.
                        ui.update { it.copy(busy = false, problem = PhotoProblem.Unreadable) }
                    } else {
                        // Other problem statuses and every non-Ok, non-Problem result become a
                        // failure for this screen. pending and key are kept, so Retry resends the
                        // same bytes with the same key.
                        ui.update { it.copy(busy = false, failure = r.failureOf(ScreenId.KYC_CAPTURE)) }
                    }
                else ->
                    ui.update { it.copy(busy = false, failure = r.failureOf(ScreenId.KYC_CAPTURE)) }
            }
        }
    }

    companion object {
        /** Hosted-action wire values. */
        const val ACTION_RETRY = "retry"
        /**
         * Both values are matched against Hosted.action in onEvent.
         */
        const val ACTION_FILES = "files"
        private const val STATUS_UNPROCESSABLE = 422

        /** File name of the front-of-CNIC photo. */
        private const val FRONT_NAME = "cnic-front.jpg"
    }
}

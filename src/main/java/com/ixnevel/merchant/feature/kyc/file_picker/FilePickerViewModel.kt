/*
 * Holds one screen state that load() fills with the file rules and that upload() reads before
 * sending. The screen events feed the upload through onEvent, and pending and busy are shared
 * between separate launches. The rule check on a pick only uses the rules once load() has
 * finished. A finished upload stores its results in graph.drafts for other screens to read.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FilePurpose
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
 * Validates the picked document against the upload rules taken from the KYC
 * options (types + size; nothing is hard-coded), uploads it with an idempotency
 * key that is reused when the same file is sent again, and goes back on success.
 * Retry re-sends the already-picked file instead of re-opening the picker.
 */
class FilePickerViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    // A stable idempotency key for the file currently in flight, so a retry joins
    // the same attempt instead of creating a duplicate upload.
    private var pending: Pair<PickedFile, String>? = null

    private val ui = MutableStateFlow(FilePickerUi(rules = Loadable.Loading))
    val state: StateFlow<FilePickerUi> = ui.asStateFlow()

    override fun load() {
        // Rules that are already Ready stay on screen during a reload instead of being replaced by
        // Loading.
        if (ui.value.rules !is Loadable.Ready) ui.update { it.copy(rules = Loadable.Loading) }
        viewModelScope.launch {
            val l = graph.apiLanguage
            // A successful options call is narrowed to its fileRules, keeping status, replayed and
            // requestId. Every other result passes through unchanged, so toLoadable maps failures
            // the same way.
            val next = when (val r = graph.container.kyc.getOptions(l)) {
                is ApiResult.Ok -> ApiResult.Ok(r.value.fileRules, r.status, r.replayed, r.requestId)
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
            }.toLoadable(ScreenId.FILE_PICKER)
            ui.update { it.copy(rules = next) }
        }
    }

    fun onEvent(e: FilePickerEvent) {
        when (e) {
            is FilePickerEvent.Picked -> upload(e.file)
            // When a failed upload is showing, this re-sends the file held in pending, and
            // does nothing if pending is null. Otherwise it reloads the rules.
            FilePickerEvent.Retry -> if (ui.value.failure != null) {
                pending?.first?.let { upload(it) }
            } else {
                load()
            }
            FilePickerEvent.Back -> back()
            FilePickerEvent.SignIn -> signInAgain()
        }
    }

    private fun upload(file: PickedFile) {
        // A pick made while an upload is in flight is ignored.
        if (ui.value.busy) return
        val rules = (ui.value.rules as? Loadable.Ready)?.value
        val type = file.contentType
        when {
            // Without loaded rules, only a missing content type is rejected, and the size is not
            // checked.
            type == null || (rules != null && rules.types.none { it.wire == type.wire }) ->
                return ui.update { it.copy(problem = FileProblem.UnsupportedType, failure = null) }
            rules != null && file.sizeBytes > rules.maxBytes ->
                return ui.update { it.copy(problem = FileProblem.TooLarge, failure = null) }
        }

        // Reuse the key only when the exact same file is sent again.
        val key = pending?.takeIf { it.first == file }?.second ?: UUID.randomUUID().toString()
        // If the same file is picked again after a failed call, it reuses its old key. A different
        // file gets a fresh UUID and replaces pending.
        pending = file to key
        ui.update { it.copy(busy = true, problem = null, failure = null) }
        viewModelScope.launch {
            // The purpose comes from the drafts when one was stored there, otherwise KycDocument.
            val purpose = graph.drafts.get(FilePurpose::class) ?: FilePurpose.KycDocument
            val r = graph.container.files.createUpload(
                key,
                FileCreateUploadRequest(type, file.name, purpose, file.sha256, file.sizeBytes),
            )
            if (r !is ApiResult.Ok) {
                // pending is kept here, so re-sending that file reuses the same key.
                ui.update { it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.FILE_PICKER.wireframeId)) }
            } else {
                graph.drafts.put(r.value)
                // Fetch the stored file record and keep it in the drafts when available.
                (graph.container.files.getFile(r.value.fileId) as? ApiResult.Ok)
                    ?.let { graph.drafts.put(it.value) }
                // Clearing pending makes the next upload use a new key.
                pending = null
                ui.update { it.copy(busy = false) }
                back()
            }
        }
    }
}

/*
 * Holds the KYC document screen's state and drives its steps: loading, per-slot uploads and moving
 * on to the selfie step. Loading fetches the KYC options and the merchant's paged document list in
 * parallel and merges them into one Ready content. A picked file is checked locally against the
 * options' file rules, then uploaded, then attached to its slot, and the list is read again. Only
 * one upload runs at a time, and every step writes its outcome (per-slot issue, screen-wide
 * failure or block) into the single `ui` flow.
 */
package com.ixnevel.merchant.feature.kyc.kyc_docs

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.KycAttachDocumentRequest
import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.net.gen.KycDocumentAttachedStatus
import com.ixnevel.merchant.core.net.gen.KycFileFailReason
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycUploads
import com.ixnevel.merchant.feature.kyc.kyc_intro.NoTransferLayer
import com.ixnevel.merchant.feature.kyc.kyc_intro.PickedFile
import com.ixnevel.merchant.feature.kyc.kyc_intro.SlotTransfer
import com.ixnevel.merchant.feature.kyc.kyc_intro.both
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureAs
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The document slots and what the merchant's document list says about them. */
class KycDocsViewModel(
    graph: AppGraph,
    transfer: SlotTransfer = NoTransferLayer,
) : ScreenViewModel(graph) {

    /**
     * Single source of screen state; every path below changes it with `update`, so each change is
     * an atomic copy of the previous value.
     */
    private val ui = MutableStateFlow(KycDocsUi(loaded = Loadable.Loading))

    val state: StateFlow<KycDocsUi> = ui.asStateFlow()

    /**
     * Upload helper built on the injected `transfer`, which defaults to `NoTransferLayer`.
     */
    private val uploads = KycUploads(graph.container.files, transfer)

    /**
     * Can be called again (Retry calls it); each call starts a new `read`.
     */
    override fun load() {
        ui.update { current ->
            // Content already shown stays on screen while it refreshes.
            if (current.loaded is Loadable.Ready) current else current.copy(loaded = Loadable.Loading)
        }
        viewModelScope.launch { read() }
    }

    private suspend fun read() {
        // `coroutineScope` waits for both requests, and if one throws, the other is cancelled
        // before the exception propagates.
        val loaded = coroutineScope {
            val options = async { graph.container.kyc.getOptions(graph.apiLanguage) }
            val documents = async { allDocuments() }
            // The flag is true only when the config exists, the key is present and its `confirmed`
            // is false; a null config or a missing key gives false.
            both(options.await(), documents.await(), ScreenId.KYC_DOCS) { options, documents ->
                KycDocsContent(
                    options,
                    documents,
                    graph.config?.value("limits.kycTiers")?.confirmed == false,
                )
            }
        }
        // Replaces any previous result, including a Ready one kept on screen by `load`.
        ui.update { it.copy(loaded = loaded) }
    }

    /**
     * Every page of the merchant's documents, not the first one, read up to
     * [MAX_PAGES] pages.
     */
    private suspend fun allDocuments(): ApiResult<List<com.ixnevel.merchant.core.net.gen.KycDocument>> {
        // Collects items across pages until the cursor runs out or MAX_PAGES pages are read; with
        // five full pages and a sixth cursor, the sixth is never requested.
        val all = mutableListOf<com.ixnevel.merchant.core.net.gen.KycDocument>()
        var cursor: String? = null
        var pages = 0
        do {
            val page = graph.container.kyc.listDocuments(cursor)
            val stopped = page.failureAs<List<com.ixnevel.merchant.core.net.gen.KycDocument>>()
            // Any failure ends the whole read, and the pages already collected are dropped.
            if (stopped != null) return stopped
            // A result that is neither a reported failure nor Ok ends paging but keeps what was
            // collected.
            if (page !is ApiResult.Ok) break
            val found = page.value
            all += found.items
            cursor = found.nextCursor
            pages++
        } while (cursor != null && pages < MAX_PAGES)
        return ApiResult.Ok(all, 200, false, null)
    }

    fun onEvent(e: KycDocsEvent) = when (e) {
        is KycDocsEvent.Add -> ui.update { it.copy(failure = null) }
        KycDocsEvent.AddNext -> { /* No state change. */ }
        is KycDocsEvent.Picked -> picked(e.target, e.file)
        KycDocsEvent.Continue -> cont()
        KycDocsEvent.SaveExit -> restart(ScreenId.HOME)
        KycDocsEvent.Back -> back()
        KycDocsEvent.Retry -> load()
        KycDocsEvent.SignIn -> signInAgain()
    }

    /**
     * Does nothing until content is Ready.
     */
    private fun cont() {
        val content = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        // With nothing missing, any earlier block is cleared before moving on to the selfie step.
        if (content.missing.isEmpty()) {
            ui.update { it.copy(block = null) }
            open(ScreenId.KYC_SELFIE)
            return
        }

        // A missing authority letter gets its own block instead of the generic one.
        val stuckOnLetter = content.missing.any { it.docType == KycDocType.AuthorityLetter }
        ui.update {
            it.copy(
                block = if (stuckOnLetter) DocsBlock.AuthorityLetter
                        else DocsBlock.Missing,
            )
        }
    }

    /**
     * Runs one pick against one slot; a second pick while `uploading` is set is ignored.
     */
    private fun picked(target: DocTarget, file: PickedFile) {
        val content = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        if (ui.value.uploading != null) return

        val rules = content.options.fileRules

        // Type and size are checked first so a file that cannot be accepted
        // fails at once with a reason, without an upload.
        val acceptedType = file.contentType != FileCreateUploadRequestContentType.Unknown &&
            rules.types.any { it.wire == file.contentType.wire }
        // A file whose type could not be recognised is refused even if the rules were to list
        // Unknown.
        if (!acceptedType) {
            refuse(target, DocIssue(KycFileFailReason.UnsupportedType, file.sizeBytes))
            return
        }
        // Strictly greater: with maxBytes 5_000_000, a 5_000_000-byte file passes and a
        // 5_000_001-byte file is refused.
        if (file.sizeBytes > rules.maxBytes) {
            refuse(target, DocIssue(KycFileFailReason.TooLarge, file.sizeBytes))
            return
        }

        // Setting `uploading` here is what makes the guard above reject further picks, and it
        // drops this slot's old issue so a retry starts clean.
        ui.update {
            it.copy(
                uploading = target.docType,
                issues = it.issues - target.docType,
                block = null,
                failure = null,
            )
        }
        viewModelScope.launch {
            // Each pick gets a fresh key from `newKey`.
            val uploaded = uploads.upload(FilePurpose.KycDocument, file, KycUploads.newKey())
            if (uploaded !is ApiResult.Ok) {
                // The bytes never arrived, so the attach call is never made.
                val tooLarge = uploaded is ApiResult.Problem && uploaded.code == CODE_FILE_TOO_LARGE
                // A too-large response lands as a per-slot issue; any other upload failure lands
                // in the screen-wide `failure`.
                ui.update {
                    if (tooLarge) {
                        // The server's size ceiling, told as the user's file
                        // being too large rather than a failed upload.
                        it.copy(
                            uploading = null,
                            issues = it.issues + (
                                target.docType to
                                    DocIssue(KycFileFailReason.TooLarge, file.sizeBytes)
                            ),
                        )
                    } else {
                        it.copy(uploading = null, failure = uploaded.failureOf(ScreenId.KYC_DOCS))
                    }
                }
                // Skips the attach step and the re-read.
                return@launch
            }

            // An attached document can still come back as `failed`.
            val attached = graph.container.kyc.attachDocument(
                KycAttachDocumentRequest(
                    docType = target.docType,
                    fileId = uploaded.value.fileId,
                    replacesDocumentId = target.replaces,
                ),
            )

            // Only an Ok attach re-reads the documents; a failed attach only clears `uploading`
            // and shows the failure.
            if (attached is ApiResult.Ok) {
                val document = attached.value
                ui.update {
                    it.copy(
                        uploading = null,
                        issues = if (document.status == KycDocumentAttachedStatus.Failed) {
                            // A Failed status with no reason is recorded as Unknown.
                            it.issues + (
                                target.docType to DocIssue(
                                    document.failReason ?: KycFileFailReason.Unknown,
                                    file.sizeBytes,
                                )
                            )
                        } else {
                            it.issues
                        },
                    )
                }
                // Re-reads options and documents so `missing` reflects the new document;
                // `uploading` is already cleared by then.
                read()
            } else {
                ui.update {
                    it.copy(uploading = null, failure = attached.failureOf(ScreenId.KYC_DOCS))
                }
            }
        }
    }

    /**
     * Records a local refusal without touching `uploading`, so no upload or attach happens for
     * this pick.
     */
    private fun refuse(target: DocTarget, issue: DocIssue) {
        ui.update {
            it.copy(block = null, issues = it.issues + (target.docType to issue))
        }
    }

    companion object {
        /**
         * Compared against a Problem result's code to tell a server-side size refusal from other
         * failures.
         */
        private const val CODE_FILE_TOO_LARGE = "file-too-large"

        /** Most document pages read in one load. */
        private const val MAX_PAGES = 5

        /** Matches on the MIME type or on the file extension. */
        fun contentTypeOf(mime: String?, name: String): FileCreateUploadRequestContentType {
            // A name with no dot gives an empty extension, and case is ignored, so "scan.PDF"
            // gives "pdf".
            val ext = name.substringAfterLast('.', "").lowercase()
            // Either the MIME type or the extension is enough, and cases are tried in order: a
            // file with MIME type image/png named "a.pdf" comes out as Pdf.
            return when {
                mime == "application/pdf" || ext == "pdf" -> FileCreateUploadRequestContentType.Pdf
                mime == "image/jpeg" || ext == "jpg" || ext == "jpeg" ->
                    FileCreateUploadRequestContentType.Jpg
                mime == "image/png" || ext == "png" -> FileCreateUploadRequestContentType.Png
                else -> FileCreateUploadRequestContentType.Unknown
            }
        }
    }
}

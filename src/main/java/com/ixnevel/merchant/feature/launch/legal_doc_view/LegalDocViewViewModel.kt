/*
 * Loads one legal document by type, together with the document listing used for tabs, and exposes
 * the result as a Loadable state. The load method fetches the document first and then the listing.
 * It wraps a successful document with the versions and the signed-in flag into LegalDocUi, and
 * failures go through toLoadable. Download works only from Ready content: it flags downloading,
 * stores the PDF in drafts and opens the done screen, or records an error on that content.
 */
package com.ixnevel.merchant.feature.launch.legal_doc_view

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LegalDocViewViewModel(
    graph: AppGraph,
    routeType: String,
) : ScreenViewModel(graph) {

    /**
     * Matches the route string against each type's wire value, skipping Unknown, so an unmatched
     * route or one naming Unknown falls back to MerchantAgreement.
     */
    private var current: LegalDocumentType =
        LegalDocumentType.entries.firstOrNull { it.wire == routeType && it != LegalDocumentType.Unknown }
            ?: LegalDocumentType.MerchantAgreement

    private val ui = MutableStateFlow<Loadable<LegalDocUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<LegalDocUi>> = ui.asStateFlow()

    override fun load() {
        // A refresh of content already shown keeps it on screen instead of switching back to the
        // spinner.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        // Captured before launching, so a selection made while this request runs does not change
        // which type it asks for.
        val type = current
        viewModelScope.launch {
            val doc = graph.container.legal.getDocument(type, null, graph.apiLanguage)
            // The document list feeds the tabs; a failed listing just leaves them empty.
            val versions =
                when (val r = graph.container.legal.listDocuments(graph.apiLanguage, null, null)) {
                    is ApiResult.Ok -> r.value?.items ?: emptyList()
                    else -> emptyList()
                }
            // Non-Ok results are returned as they are, while Ok keeps the document's status,
            // replayed flag and request id.
            val mapped: ApiResult<LegalDocUi> =
                when (doc) {
                    is ApiResult.Ok -> ApiResult.Ok(
                        LegalDocUi(doc.value, versions, graph.session.signedIn),
                        doc.status,
                        doc.replayed,
                        doc.requestId,
                    )
                    is ApiResult.Problem,
                    is ApiResult.Unknown,
                    is ApiResult.Offline,
                    is ApiResult.Invalid -> doc
                }
            if (type != current) return@launch
            ui.value = mapped.toLoadable(ScreenId.LEGAL_DOC_VIEW)
        }
    }

    fun onEvent(e: LegalDocEvent) {
        when (e) {
            is LegalDocEvent.Select -> {
                // Tapping the tab that is already selected does nothing.
                if (e.type == current) return
                current = e.type
                ui.value = Loadable.Loading
                load()
            }
            LegalDocEvent.Download -> download()
            LegalDocEvent.Done -> back()
            LegalDocEvent.Retry -> load()
            LegalDocEvent.SignIn -> signInAgain()
        }
    }

    private fun download() {
        // Only Ready content can be downloaded; in any other state the event is ignored.
        val cur = (ui.value as? Loadable.Ready)?.value ?: return
        // Ignores repeat taps while a download is running.
        if (cur.downloading) return
        ui.update { Loadable.Ready(cur.copy(downloading = true, downloadFailure = null)) }
        viewModelScope.launch {
            val r = graph.container.legal.downloadDocumentPdf(
                cur.document.documentType, cur.document.version, graph.apiLanguage,
            )
            if (r is ApiResult.Ok) {
                graph.drafts.put(r.value)
                ui.update { Loadable.Ready(cur.copy(downloading = false)) }
                open(ScreenId.DOWNLOAD_DONE)
            } else {
                // On failure the document stays visible, and the error comes from ScreenStates for
                // this screen's wireframe.
                ui.update {
                    Loadable.Ready(
                        cur.copy(
                            downloading = false,
                            downloadFailure = ScreenStates.of(
                                r, ScreenId.LEGAL_DOC_VIEW.wireframeId,
                            ),
                        ),
                    )
                }
            }
        }
    }
}

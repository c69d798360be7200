/*
 * Loads the legal documents list and exposes it as a Loadable state flow that the screen observes.
 * load first fetches the document cards in the API language. Only when that succeeds does it fetch
 * the fee schedule, then publish Ready. onEvent turns screen events into navigation, a reload or a
 * sign-in.
 */
package com.ixnevel.merchant.feature.settings.legal_docs

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Legal documents list: browse and open documents. */
class LegalDocsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<LegalDocsView>>(Loadable.Loading)
    val state: StateFlow<Loadable<LegalDocsView>> = ui.asStateFlow()

    override fun load() {
        // A screen already showing Ready keeps its content during a reload instead of returning to
        // Loading; only the initial or a Failed state is reset.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val cards = when (val r = graph.container.legal.listDocuments(graph.apiLanguage)) {
                is ApiResult.Ok -> r.value
                else -> {
                    // Any non-Ok result becomes Failed, mapped with this screen's wireframe id,
                    // and the fee call is skipped.
                    ui.value = Loadable.Failed(ScreenStates.of(r, ScreenId.LEGAL_DOCS.wireframeId))
                    return@launch
                }
            }
            // Sample-data flag and T&C effective date come from the fees endpoint; a failure there is tolerated.
            val fee = (graph.container.fees.getFeeSchedule() as? ApiResult.Ok)?.value
            // sample is true only when the fee schedule loaded with isSample true; tcEff stays
            // null when the fee call failed or there is no scheduled change.
            ui.value = Loadable.Ready(
                LegalDocsView(
                    documents = cards,
                    feesSample = fee?.schedule?.isSample == true,
                    changeFrom = fee?.scheduledChange?.effectiveFrom,
                ),
            )
        }
    }

    /**
     * Retry simply reruns load, so it follows the same keep-Ready rule.
     */
    fun onEvent(e: LegalDocsEvent) = when (e) {
        is LegalDocsEvent.Open -> open(ScreenId.LEGAL_DOC_VIEW, e.type.wire)
        LegalDocsEvent.TaxCertificates -> open(ScreenId.REPORTS)
        LegalDocsEvent.Back -> open(ScreenId.SETTINGS)
        LegalDocsEvent.Retry -> load()
        LegalDocsEvent.SignIn -> signInAgain()
    }
}

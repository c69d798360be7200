/*
 * Drives the sign-up consent screen. load fetches the legal documents and publishes a ConsentUi
 * inside a Loadable state flow. onEvent routes screen events to box toggles, navigation or
 * acceptance. accept checks the two required boxes, stores a consent draft and restarts at the
 * welcome screen. Every edit goes through change, so nothing is altered unless the state is Ready.
 */
package com.ixnevel.merchant.feature.launch.consent

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestConsents
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConsentViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Single mutable holder for the screen state; state exposes it read-only.
     */
    private val ui = MutableStateFlow<Loadable<ConsentUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<ConsentUi>> = ui.asStateFlow()

    override fun load() {
        // a reload while data is already on screen keeps it shown instead of a loading state
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val r = graph.container.legal.listDocuments(graph.apiLanguage, null, null)
            if (r !is ApiResult.Ok) {
                ui.value = r.asFailure(ScreenId.CONSENT)
                return@launch
            }
            // Answers already on screen are kept; otherwise the saved marketing choice is read
            // when signed in.
            val held = (ui.value as? Loadable.Ready)?.value
            // A held answer wins, even when it is false; with nothing held, a signed-in user's
            // saved choice is used, and a failed read falls back to false.
            val marketing = held?.news
                ?: if (graph.session.signedIn) {
                    (graph.container.legal.getMarketingConsent() as? ApiResult.Ok)?.value?.optIn ?: false
                } else {
                    false
                }
            // Both required boxes start unchecked on first load, so the user must tick them
            // explicitly.
            ui.value = Loadable.Ready(
                ConsentUi(
                    documents = r.value.items,
                    agreement = held?.agreement ?: false,
                    nadra = held?.nadra ?: false,
                    news = marketing,
                ),
            )
        }
    }

    fun onEvent(e: ConsentEvent) {
        when (e) {
            is ConsentEvent.Toggle -> change {
                when (e.box) {
                    // Toggling a required box hides the required warning, while the optional news
                    // box leaves it as it is.
                    ConsentBox.AGREEMENT -> copy(agreement = !agreement, showRequired = false)
                    ConsentBox.NADRA -> copy(nadra = !nadra, showRequired = false)
                    ConsentBox.NEWS -> copy(news = !news)
                }
            }
            is ConsentEvent.Open -> open(ScreenId.LEGAL_DOC_VIEW, e.type.wire)
            ConsentEvent.Accept -> accept()
            ConsentEvent.SignIn -> signInAgain()
            ConsentEvent.Retry -> load()
            ConsentEvent.Back -> back()
        }
    }

    private fun accept() {
        // Accept does nothing while the screen is loading or has failed.
        val s = (ui.value as? Loadable.Ready)?.value ?: return
        // For example, agreement true and nadra false sets showRequired and stores nothing.
        if (!s.agreement || !s.nadra) {
            change { copy(showRequired = true) }
            return
        }
        // If a document type appears twice, the first row's version is used.
        val terms = s.documents.firstOrNull { it.documentType == LegalDocumentType.MerchantAgreement }?.currentVersion
        val privacy = s.documents.firstOrNull { it.documentType == LegalDocumentType.Privacy }?.currentVersion
        if (terms == null || privacy == null) {
            // both document versions are required to record the consent
            ui.value = Loadable.Failed(ScreenState.Error("legal-documents"))
            return
        }
        // nadraConsent can be hard-coded true because the check above already required the box.
        graph.drafts.put(
            AuthStartSignupRequestConsents(
                marketingOptIn = s.news,
                nadraConsent = true,
                privacyVersion = privacy,
                termsVersion = terms,
            ),
        )
        restart(ScreenId.WELCOME)
    }

    /**
     * Edits are applied atomically through update, and a toggle arriving while the state is
     * Loading or Failed is dropped.
     */
    private fun change(block: ConsentUi.() -> ConsentUi) = ui.update { s ->
        if (s is Loadable.Ready) Loadable.Ready(s.value.block()) else s
    }
}

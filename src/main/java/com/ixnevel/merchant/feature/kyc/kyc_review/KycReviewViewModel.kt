/*
 * Loads a KYC application and, for an OWNER only, its documents, owners and category options, then
 * publishes them as one ReviewData in a single StateFlow that the screen observes. onEvent routes
 * user and lifecycle events to load, submit or navigation. load fills the data slot, while submit
 * moves the phase from Idle to Submitting and then to Idle or Interrupted, setting either a notice
 * or a failure. The ui flow and submitKey are the shared state; submitKey carries one request key
 * across retries until an outcome is known.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycOption
import com.ixnevel.merchant.core.net.gen.KycSubmitRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The submit review. Only an OWNER loads documents, owners and options and may submit. */
class KycReviewViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * Starts as Loading, so the screen has a state before the first load completes.
     */
    private val ui = MutableStateFlow(KycReviewUi(data = Loadable.Loading))
    val state: StateFlow<KycReviewUi> = ui.asStateFlow()

    /**
     * Created on the first submit and kept when the outcome is unknown, so a retry after Offline
     * sends the same key; cleared on success or on a recognised problem code.
     */
    private var submitKey: String? = null

    override fun load() {
        // Data already shown stays visible during a reload; only a Loading or failed state is
        // reset to Loading.
        if (ui.value.data !is Loadable.Ready) ui.update { it.copy(data = Loadable.Loading) }
        viewModelScope.launch {
            // The role is read once per load and decides whether the three extra calls below run
            // at all.
            val owner = graph.session.role == Role.OWNER
            val application =
                when (val r = graph.container.kyc.getApplication()) {
                    is ApiResult.Ok -> r.value
                    else -> {
                        // Only a failed application fetch fails the whole screen; the later calls
                        // fall back instead.
                        ui.update { it.copy(data = failedLoadable(r, ScreenId.KYC_REVIEW)) }
                        return@launch
                    }
                }
            // Any non-Ok result becomes null and falls back to the draft's copy, then to an empty
            // list: an Offline listDocuments with a two-document draft still shows those two
            // documents.
            val documents =
                if (owner) (graph.container.kyc.listDocuments() as? ApiResult.Ok)?.value?.items
                else null
            // ownersComplete falls back separately and stays null when neither source supplies it.
            val owners =
                if (owner) (graph.container.kyc.listOwners() as? ApiResult.Ok)?.value else null
            // Categories have no draft fallback, so a failed call leaves an empty list.
            val options =
                if (owner) (graph.container.kyc.getOptions(graph.apiLanguage) as? ApiResult.Ok)?.value
                else null
            val draft = application.draft
            ui.update {
                it.copy(
                    data =
                        Loadable.Ready(
                            ReviewData(
                                application = application,
                                documents = documents ?: draft?.documents ?: emptyList(),
                                owners = owners?.items ?: draft?.owners ?: emptyList(),
                                ownersComplete = owners?.ownersComplete
                                    ?: draft?.regulatory?.ownersComplete,
                                categories =
                                    options?.categories?.map { c -> KycOption(c.id, c.label) }
                                        ?: emptyList(),
                                canSubmit = owner,
                            ),
                        ),
                )
            }
        }
    }

    fun onEvent(e: KycReviewEvent) {
        when (e) {
            KycReviewEvent.Back -> back()
            // failure is set only by submit, so Retry repeats the submit after a submit error and
            // otherwise reloads.
            KycReviewEvent.Retry -> if (ui.value.failure != null) submit() else load()
            KycReviewEvent.SignIn -> signInAgain()
            KycReviewEvent.Reload -> {
                // Clears the notice first so a reloaded review does not keep a stale Changed,
                // AuthorityLetter or Consent message.
                ui.update { it.copy(notice = null) }
                load()
            }
            is KycReviewEvent.Edit -> open(e.screen)
            KycReviewEvent.GoDocuments -> open(ScreenId.KYC_DOCS)
            KycReviewEvent.GoLegal -> open(ScreenId.KYC_REGULATORY)
            KycReviewEvent.Submit, KycReviewEvent.Resume -> submit()
            KycReviewEvent.Resumed -> {
                // Reload on resume, but only when data is shown and no submit is in progress.
                if (ui.value.data is Loadable.Ready && ui.value.phase == SubmitPhase.Idle) load()
            }
        }
    }

    private fun submit() {
        val state = ui.value
        val review = (state.data as? Loadable.Ready)?.value ?: return
        // Returns silently when no data is shown, the review disallows submitting, or a submit is
        // already running, which prevents a double submit.
        if (!review.canSubmit || state.phase == SubmitPhase.Submitting) return

        val key = submitKey ?: UUID.randomUUID().toString().also { submitKey = it }
        // Clears the previous notice and failure so only this attempt's outcome is shown.
        ui.update { it.copy(phase = SubmitPhase.Submitting, notice = null, failure = null) }
        viewModelScope.launch {
            // Sends the version loaded with the review; a version-conflict Problem then becomes
            // the Changed notice.
            val attempt = KycSubmitRequest(applicationVersion = review.application.version)
            when (val r = graph.container.kyc.submitApplication(key, attempt)) {
                is ApiResult.Ok -> {
                    submitKey = null
                    // Stores the returned value in drafts before navigating to the submitted
                    // screen.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(phase = SubmitPhase.Idle) }
                    open(ScreenId.KYC_ST_SUBMITTED)
                }
                is ApiResult.Offline, is ApiResult.Unknown ->
                    // Outcome unknown — keep the key so a retry reuses it.
                    ui.update { it.copy(phase = SubmitPhase.Interrupted) }
                is ApiResult.Problem -> {
                    // Known problem codes clear the key and show a notice instead of a failure.
                    val drift = r.code == "version-conflict"
                    val legal = r.code == "kyc-authority-letter-required"
                    val consent = r.code == "consent-required"
                    // Any other Problem code keeps the key and is shown as a failure instead of a
                    // notice.
                    if (drift || legal || consent) submitKey = null
                    ui.update {
                        it.copy(
                            phase = SubmitPhase.Idle,
                            notice =
                                when {
                                    drift -> ReviewNotice.Changed
                                    legal -> ReviewNotice.AuthorityLetter
                                    consent -> ReviewNotice.Consent
                                    else -> null
                                },
                            failure =
                                if (drift || legal || consent) null
                                else ScreenStates.of(r, ScreenId.KYC_REVIEW.wireframeId),
                        )
                    }
                }
                else ->
                    ui.update {
                        // The key is kept here too, and a Retry then calls submit again.
                        it.copy(phase = SubmitPhase.Idle, failure = ScreenStates.of(r, ScreenId.KYC_REVIEW.wireframeId))
                    }
            }
        }
    }
}

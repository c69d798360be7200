/*
 * Builds the KYC submitted screen from a stored submit response and the freshly fetched
 * application, and lets the user resubmit the application. load maps the fetch into a Loadable.
 * resume runs only once that state is Ready and submits using the loaded application version. On
 * success it stores the response in drafts and patches the visible state. Every change after
 * loading goes through setReady, so it never replaces a Loading or failure state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_submitted

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycSubmitRequest
import com.ixnevel.merchant.core.net.gen.KycSubmitted
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.firstName
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

class KycStSubmittedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<KycStSubmittedUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycStSubmittedUi>> = ui.asStateFlow()

    override fun load() {
        // On a reload the screen keeps showing the last ready content rather than falling back to
        // Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // When nothing is stored, expectedBy falls back to the application timeline and
            // missingUploads is empty.
            val submitted = graph.drafts.get(KycSubmitted::class)
            // The stored submit response takes precedence; the application fills the gaps.
            val mapped: ApiResult<KycStSubmittedUi> = when (val r = graph.container.kyc.getApplication()) {
                is ApiResult.Ok -> {
                    val app = r.value
                    // Status, replay flag and request id are copied from the raw result so
                    // toLoadable sees them unchanged; every failing variant passes through as is.
                    ApiResult.Ok(
                        KycStSubmittedUi(
                            firstName = firstName(app.draft?.personal?.fullName),
                            expectedBy = submitted?.expectedBy ?: app.timeline?.expectedBy,
                            missingUploads = submitted?.missingUploads ?: emptyList(),
                            // The payout CTA is enabled only when the session's role may open the payout screen.
                            canPayout = RouteGate.allowed(
                                ScreenId.ACCT_INTRO.wireframeId, graph.session.role,
                            ),
                            applicationVersion = app.version,
                        ),
                        r.status,
                        r.replayed,
                        r.requestId,
                    )
                }
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }
            // A successful load replaces the whole state, so resuming and resumeFailure return to
            // their defaults.
            ui.value = mapped.toLoadable(ScreenId.KYC_ST_SUBMITTED)
        }
    }

    fun onEvent(e: KycStSubmittedEvent) = when (e) {
        KycStSubmittedEvent.AddPayout -> open(ScreenId.ACCT_INTRO)
        KycStSubmittedEvent.SeeStatus -> open(ScreenId.KYC_ST_REVIEW)
        KycStSubmittedEvent.Resume -> resume()
        KycStSubmittedEvent.SignIn -> signInAgain()
        KycStSubmittedEvent.Retry -> load()
    }

    private fun resume() {
        // Resume is ignored until the screen has loaded.
        val current = (ui.value as? Loadable.Ready)?.value ?: return
        if (current.resuming) return                                // double-fire no-op
        // Clearing resumeFailure hides any earlier failure while the new attempt runs.
        setReady { it.copy(resuming = true, resumeFailure = null) }
        viewModelScope.launch {
            // Each resume attempt uses a fresh key.
            val r = graph.container.kyc.submitApplication(
                UUID.randomUUID().toString(),
                KycSubmitRequest(current.applicationVersion),
            )
            when (r) {
                is ApiResult.Ok -> {
                    // Stored so that a later load prefers this response's expectedBy and
                    // missingUploads over the application's.
                    graph.drafts.put(r.value)
                    setReady {
                        it.copy(
                            resuming = false,
                            expectedBy = r.value.expectedBy,
                            missingUploads = r.value.missingUploads,
                        )
                    }
                }
                // Any failure is pinned on the screen.
                else -> setReady {
                    it.copy(
                        resuming = false,
                        resumeFailure = ScreenStates.of(r, ScreenId.KYC_ST_SUBMITTED.wireframeId),
                    )
                }
            }
        }
    }

    /**
     * f is applied only to a Ready state; if a load has meanwhile set Loading or a failure, the
     * update is dropped.
     */
    private fun setReady(f: (KycStSubmittedUi) -> KycStSubmittedUi) {
        ui.update { if (it is Loadable.Ready) Loadable.Ready(f(it.value)) else it }
    }
}

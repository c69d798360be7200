/*
 * Runs one liveness attempt from a screen event to a route: it finds or mints a session, gets a
 * reference from the injected checker, and exchanges that reference with the KYC API for a
 * verdict. The draft store is the shared state: a cached session lets a retry skip minting, and
 * the verdict is stored there after the exchange. Only stop changes the UI state after a run
 * begins, so routed outcomes leave running true. The inFlight flag lets only one chain run at a
 * time.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycLivenessCompleteRequest
import com.ixnevel.merchant.core.net.gen.KycLivenessPurpose
import com.ixnevel.merchant.core.net.gen.KycLivenessResultResult
import com.ixnevel.merchant.core.net.gen.KycLivenessSession
import com.ixnevel.merchant.core.net.gen.KycLivenessStartRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * One-shot liveness gate: reuse or mint a session, run the check via the
 * [LivenessChecker] seam, then exchange the returned reference for a verdict and
 * route on it.
 *
 *  - **Progression only on a passed verdict** — the run only navigates to the
 *    address step on a `passed` verdict from the server; an unknown result or a
 *    transport error stops the run.
 *  - **In-flight guard** — [begin] ignores a second start while a run is active,
 *    so a re-collected start event can never mint a duplicate session.
 *  - **Server owns the policy** — the client only maps the server's problem
 *    codes to the KYC consent / liveness-locked routes, and passes the draft
 *    application id (or the signed-in tenant id) as the subject.
 *  - **Reference from the run** — the reference handed to `completeLiveness` is
 *    the one produced by the check (the seam).
 *
 * @param checker the injectable liveness seam (defaults to
 *   [VendorSessionReference]).
 */
class KycLivenessViewModel(
    graph: AppGraph,
    private val checker: LivenessChecker = VendorSessionReference,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(KycLivenessUi())

    /** The observable UI state. */
    val state: StateFlow<KycLivenessUi> = ui.asStateFlow()

    // True from the moment a start passes the guard until its completion is
    // mapped. Guards the whole start→...→complete chain against re-entry from a
    // re-collected start event or a double retry.
    private var inFlight = false

    /**
     * Each load starts a run, and begin's guard drops it while one is already active.
     */
    override fun load() = begin()

    /** Dispatch a UI event from the screen's typed seam. */
    fun onEvent(e: KycLivenessEvent) {
        when (e) {
            KycLivenessEvent.Cancel -> back()
            // Retry shares begin with load, so it is ignored while a run is in flight and
            // otherwise clears the held failure.
            KycLivenessEvent.Retry -> begin()
            KycLivenessEvent.SignIn -> signInAgain()
        }
    }

    private fun begin() {
        // The flag is checked and set before the coroutine launches, so a second call sees it
        // before any suspension.
        if (inFlight) return
        inFlight = true
        ui.value = KycLivenessUi(running = true, failure = null)
        viewModelScope.launch {
            try {
                // A cached session is reused so `startLiveness` never double-mints.
                val session = graph.drafts.get(KycLivenessSession::class)
                    ?: startSession()
                    ?: return@launch
                // This point is reached only with a session: when startSession returns null it has
                // already routed or stopped, and the early return still passes through finally.
                val reference = checker.run(session)
                // The session id, whether cached or fresh, is paired with the checker's reference;
                // with the default checker that is this session's own vendor token.
                when (val done = graph.container.kyc.completeLiveness(
                    session.sessionId,
                    KycLivenessCompleteRequest(reference),
                )) {
                    is ApiResult.Ok -> {
                        // The cached session is dropped first, so the next begin mints a fresh one
                        // instead of completing a used session again.
                        graph.drafts.clear(KycLivenessSession::class)
                        // The stored verdict stays available after the session entry is gone.
                        graph.drafts.put(done.value)
                        // Every verdict except Unknown navigates without calling stop, so running
                        // stays true in the held state.
                        when (done.value.result) {
                            // This run proved liveness; move on.
                            KycLivenessResultResult.Passed ->
                                open(ScreenId.KYC_ADDRESS)

                            // A failed run sends the user to the fail screen.
                            KycLivenessResultResult.Failed ->
                                open(ScreenId.KYC_LIVENESS_FAIL)

                            // Server lockout.
                            KycLivenessResultResult.Locked ->
                                open(ScreenId.KYC_LIVENESS_LOCKED)

                            // A vendor status this app does not know is treated as
                            // not verified, never passed: stop.
                            KycLivenessResultResult.Unknown ->
                                stop(ScreenState.Error(done.requestId ?: ""))
                        }
                    }

                    // Any non-Ok outcome stops the run.
                    else -> stop(done.failureOf(ScreenId.KYC_LIVENESS))
                }
            } finally {
                // Re-arm the guard so a retry after failure can run again.
                inFlight = false
            }
        }
    }

    /**
     * Mint a session to prove against. The draft application id is sent when
     * available, otherwise the signed-in tenant id; if neither is known the flow
     * cannot bind a session, so re-auth.
     */
    private suspend fun startSession(): KycLivenessSession? {
        // With a draft application, the tenant is never consulted; with neither a draft id nor a
        // signed-in tenant, the flow falls through to re-auth.
        val subject = graph.drafts.get(KycApplication::class)?.applicationId
            ?: graph.session.state.value?.tenantId
            ?: run {
                // Returning null makes begin take its early return, so no session is requested
                // without a subject.
                signInAgain()
                return null
            }
        // Only Ok yields a session; a problem code picks a route, and any other result stops with
        // a failure for this screen.
        return when (val r = graph.container.kyc.startLiveness(
            KycLivenessStartRequest(KycLivenessPurpose.Kyc, subject),
        )) {
            is ApiResult.Ok -> r.value
            is ApiResult.Problem -> when (r.code) {
                // Not consented — send the user to the biometric consent screen.
                CODE_CONSENT -> {
                    // Null from each branch tells begin to end without running the checker.
                    open(ScreenId.KYC_BIO_CONSENT)
                    null
                }
                // Already locked at start — route to the lockout screen.
                CODE_LOCKED -> {
                    open(ScreenId.KYC_LIVENESS_LOCKED)
                    null
                }
                else -> {
                    stop(r.failureOf(ScreenId.KYC_LIVENESS))
                    null
                }
            }
            else -> {
                stop(r.failureOf(ScreenId.KYC_LIVENESS))
                null
            }
        }
    }

    /** Settle into a held terminal state, ending the in-flight run. */
    private fun stop(state: ScreenState) {
        // This is the only place running turns false; the failure is held until the next begin
        // overwrites it.
        ui.value = KycLivenessUi(running = false, failure = state)
    }

    private companion object {
        /**
         * These are compared by equality with the Problem code, so they must match the server's
         * codes exactly.
         */
        const val CODE_CONSENT = "consent-required"
        const val CODE_LOCKED = "kyc-liveness-locked"
    }
}

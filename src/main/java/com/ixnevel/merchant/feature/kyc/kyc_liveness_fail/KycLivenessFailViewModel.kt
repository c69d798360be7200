/*
 * Resolves the liveness verdict for the failure screen and exposes it as a Loadable state flow.
 * load takes a verdict already held in graph.drafts first. Failing that, it completes the stored
 * session through the kyc API and caches an Ok result. With neither, it shows an outcome with no
 * result. publish writes the state and sends the user to the locked screen when the verdict is
 * Locked, while onEvent maps user actions to navigation or a reload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_fail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycLivenessCompleteRequest
import com.ixnevel.merchant.core.net.gen.KycLivenessResult
import com.ixnevel.merchant.core.net.gen.KycLivenessResultResult
import com.ixnevel.merchant.core.net.gen.KycLivenessSession
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.failedLoadable
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class KycLivenessFailViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<LivenessOutcome>>(Loadable.Loading)
    val state: StateFlow<Loadable<LivenessOutcome>> = ui.asStateFlow()

    override fun load() {
        // A Ready outcome stays on screen during a reload instead of dropping back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Verdict may already be held; otherwise finish the completion here.
            val held = graph.drafts.get(KycLivenessResult::class)
            val session = graph.drafts.get(KycLivenessSession::class)
            val loadable: Loadable<LivenessOutcome> = when {
                // A held verdict takes priority over the session, so completeLiveness is not
                // called again once a result has been cached.
                held != null -> Loadable.Ready(LivenessOutcome(held))
                session != null -> {
                    val completed = graph.container.kyc.completeLiveness(
                        session.sessionId,
                        KycLivenessCompleteRequest(session.vendorSessionToken),
                    )
                    // Caching the Ok result means a later load, such as after Retry, goes through
                    // the held branch.
                    if (completed is ApiResult.Ok) graph.drafts.put(completed.value)
                    if (completed is ApiResult.Ok) {
                        Loadable.Ready(LivenessOutcome(completed.value))
                    } else {
                        // A non-Ok result becomes a failed loadable tagged with this screen's id.
                        failedLoadable(completed, ScreenId.KYC_LIVENESS_FAIL)
                    }
                }
                else -> Loadable.Ready(LivenessOutcome(null))
            }
            publish(loadable)
        }
    }

    fun onEvent(e: KycLivenessFailEvent) {
        when (e) {
            KycLivenessFailEvent.TryAgain -> open(ScreenId.KYC_LIVENESS)
            KycLivenessFailEvent.Help -> open(ScreenId.SET_HELP)
            KycLivenessFailEvent.Back -> back()
            KycLivenessFailEvent.Retry -> load()
            KycLivenessFailEvent.SignIn -> signInAgain()
        }
    }

    private fun publish(outcome: Loadable<LivenessOutcome>) {
        ui.value = outcome
        val ready = if (outcome is Loadable.Ready) outcome else null
        // This check runs on every publish, including held verdicts, so a Locked result always
        // redirects.
        if (ready?.value?.result?.result == KycLivenessResultResult.Locked) {
            open(ScreenId.KYC_LIVENESS_LOCKED)
        }
    }
}

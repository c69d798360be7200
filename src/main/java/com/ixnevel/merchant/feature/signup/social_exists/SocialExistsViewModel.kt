/*
 * Offers two ways out of a seeded signup flow. Each first asks the auth service to abandon the
 * flow held in the drafts, then clears the flow and start-request drafts and navigates on. State
 * lives in one MutableStateFlow exposed read-only: submitting blocks overlapping calls, and
 * failure carries the error view. onEvent routes every choice to leave, which records it for
 * Retry. finish runs only after an Ok or not-found abandon, or at once when no flow exists.
 */
package com.ixnevel.merchant.feature.signup.social_exists

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The SocialExists screen. We abandon the seeded signup flow, clear the drafts and leave.
 *   - **Log in** → Mobile.
 *   - **Use a different way** → Welcome.
 *
 * Both abandon the seeded flow first, when there is one.
 *
 * Retry repeats the last choice — the only thing that can fail here is the abandon.
 */
class SocialExistsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The email is read once at construction, so later changes to the drafts never reach the
     * screen.
     */
    private val ui = MutableStateFlow(
        SocialExistsUi(
            email = graph.drafts.get<AuthSignupFlow>()?.providerEmail
                ?: graph.drafts.get<AuthStartSignupRequest>()?.email,
        ),
    )
    val state: StateFlow<SocialExistsUi> = ui.asStateFlow()

    /** The last choice made — repeated by Retry. */
    private var last: SocialExistsEvent = SocialExistsEvent.UseDifferentWay

    fun onEvent(e: SocialExistsEvent) = when (e) {
        SocialExistsEvent.LogIn -> leave(e)
        SocialExistsEvent.UseDifferentWay -> leave(e)
        // Retry is never stored as last itself. Before any choice is made, it repeats
        // UseDifferentWay, the initial value.
        SocialExistsEvent.Retry -> leave(last)
    }

    private fun leave(how: SocialExistsEvent) {
        // Ignores every event, Retry included, while an abandon is still in flight.
        if (ui.value.submitting) return
        // Recorded before the request so that a failed abandon can be retried with the same
        // choice.
        last = how
        val flowId = (graph.drafts.get<AuthSignupFlow>())?.flowId
        if (flowId == null) {
            // No seeded flow — nothing to abandon.
            finish(how)
            return
        }
        // Clearing failure drops any earlier error view while the new request runs.
        ui.update { it.copy(submitting = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.abandonFlow(flowId)
            // A flow the server no longer knows counts as abandoned.
            if (r is ApiResult.Ok || (r is ApiResult.Problem && r.code == "not-found")) {
                ui.update { it.copy(submitting = false) }
                finish(how)
            } else {
                // The drafts stay in place on failure, so Retry finds the same flowId and sends
                // the abandon again.
                ui.update {
                    it.copy(submitting = false, failure = ScreenStates.of(r, ScreenId.SOCIAL_EXISTS.wireframeId))
                }
            }
        }
    }

    private fun finish(how: SocialExistsEvent) {
        // The flow is dead; drop both drafts.
        graph.drafts.clear<AuthSignupFlow>()
        graph.drafts.clear<AuthStartSignupRequest>()
        // LogIn opens MOBILE, and UseDifferentWay restarts at WELCOME. Retry never arrives here,
        // because leave only ever passes the stored choice.
        when (how) {
            SocialExistsEvent.LogIn -> open(ScreenId.MOBILE)
            else -> restart(ScreenId.WELCOME)
        }
    }
}

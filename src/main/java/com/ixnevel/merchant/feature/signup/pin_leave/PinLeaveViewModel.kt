/*
 * Handles the leave-confirmation dialog of the signup and PIN flows by keeping a private mutable
 * UI state and publishing it as a read-only StateFlow. Events arrive through onEvent, and leave()
 * is the only path that does work. leave() picks one flowId from the stored drafts and may call
 * the auth service to abandon it. Both the no-flowId path and the successful abandon end in
 * finish(), which clears the drafts and restarts navigation.
 */
package com.ixnevel.merchant.feature.signup.pin_leave

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthLoginFlow
import com.ixnevel.merchant.core.net.gen.AuthPasscodeResetFlow
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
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
 * Drives the "Leave now?" dialog.
 *
 *  - [PinLeaveEvent.KeepGoing] just pops the dialog.
 *  - [PinLeaveEvent.Leave] abandons the current flow, clears the
 *    cross-screen drafts, and restarts navigation based on which
 *    side of the flow the user came from:
 *      - Reset-leave  → LoginReturning
 *      - Fresh-leave  → Welcome
 *
 *  A failed abandon (other than not-found) keeps us on the dialog
 *  so the user can retry. Drafts are not wiped up front because the
 *  abandon call needs the `flowId` inside the draft.
 */
class PinLeaveViewModel(graph: AppGraph) :
    ScreenViewModel(graph) {

    /**
     * Only this class writes to ui, and the screen observes the read-only state; the submitting
     * flag lets leave() ignore repeat taps.
     */
    private val ui = MutableStateFlow(PinLeaveUi())
    val state: StateFlow<PinLeaveUi> = ui.asStateFlow()

    fun onEvent(e: PinLeaveEvent) {
        when (e) {
            PinLeaveEvent.KeepGoing -> back()
            PinLeaveEvent.Leave     -> leave()
        }
    }

    private fun leave() {
        // While an abandon call is running, extra Leave taps are dropped; submitting is cleared
        // again on both success and failure.
        if (ui.value.submitting) return
        val resetDraft  = graph.drafts[AuthPasscodeResetFlow::class]
        val signupDraft = graph.drafts[AuthSignupFlow::class]
        // The flowId is taken from the signup draft first, then the login draft, then the reset
        // draft. If a login draft exists, its flowId is used even when it is null, and the reset
        // draft's flowId is never checked.
        val flowId = signupDraft?.flowId ?: run {
            val loginDraft = graph.drafts[AuthLoginFlow::class]
            if (loginDraft != null) loginDraft.flowId else resetDraft?.flowId
        }
        if (flowId == null) {
            // With no flowId there's nothing server-side to abandon
            // — treat leave as successful and route out.
            finish(wasReset = resetDraft != null)
            return
        }
        // Clearing failure hides the error from an earlier failed attempt while the retry runs.
        ui.update { it.copy(submitting = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.abandonFlow(flowId)
            // A not-found answer counts as success, since there is no flow left on the server to
            // abandon.
            val ok = r is ApiResult.Ok ||
                (r is ApiResult.Problem && r.code == "not-found")
            if (ok) {
                ui.update { it.copy(submitting = false) }
                // resetDraft was read before the call started, so the destination does not depend
                // on draft changes made while the request was running.
                finish(wasReset = resetDraft != null)
            } else {
                ui.update {
                    it.copy(
                        submitting = false,
                        failure = ScreenStates.of(r, ScreenId.PIN_LEAVE.wireframeId),
                    )
                }
            }
        }
    }

    private fun finish(wasReset: Boolean) {
        // All three drafts are cleared whichever one supplied the flowId, so no stale flow is left
        // after the restart.
        graph.drafts.clear<AuthSignupFlow>()
        graph.drafts.clear<AuthLoginFlow>()
        graph.drafts.clear<AuthPasscodeResetFlow>()
        // Reset-leave goes back to the returning-login page,
        // fresh-leave goes to Welcome.
        val destination = if (wasReset) ScreenId.LOGIN_RETURNING else ScreenId.WELCOME
        restart(destination)
    }

}

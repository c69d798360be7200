/*
 * Loads the app config and then, only if that succeeds, any open sign-in flow named in the drafts,
 * publishing one combined Ready state or a failure through `state`. User events read the paused
 * flow back out of that Ready state. Because of this, Continue and StartAgain depend on a load
 * having completed first. Retry simply runs `load` again over the same shared state.
 */
package com.ixnevel.merchant.feature.signin.session_expired

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.AuthFlow
import com.ixnevel.merchant.core.net.gen.AuthFlowNext
import com.ixnevel.merchant.core.net.gen.AuthFlowStatus
import com.ixnevel.merchant.core.net.gen.AuthLoginFlow
import com.ixnevel.merchant.core.net.gen.AuthPasscodeResetFlow
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * SESSION_EXPIRED. Reads from two backends:
 *
 *  - `App.getConfig` → the idle sign-out window, shown in minutes.
 *  - `Auth.getFlow` → an open sign-in to offer to continue. One flow at a time, and
 *    preference runs signup → login → passcode-reset.
 *
 * A config failure lands in the shared failure panel (asFailure); a failed or
 * missing flow simply leaves no offer.
 */
class SessionExpiredViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * Starts as Loading. It only ever becomes Ready or the failure value from `asFailure`.
     */
    private val ui = MutableStateFlow<Loadable<SessionExpiredUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<SessionExpiredUi>> = ui.asStateFlow()

    // The drafts hold only the flow id, so a paused sign-in still needs a getFlow call.
    private fun openFlowId(): String? =
        graph.drafts[AuthSignupFlow::class]?.flowId
            ?: graph.drafts[AuthLoginFlow::class]?.flowId
            ?: graph.drafts[AuthPasscodeResetFlow::class]?.flowId

    override fun load() {
        // A screen that is already Ready stays on show while a retry runs. Any other state,
        // including a failure, is reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val config =
                graph.container.app.getConfig(AppPlatform.Android, "0.1.0", graph.apiLanguage)
            if (config !is ApiResult.Ok) {
                ui.value = config.asFailure(ScreenId.SESSION_EXPIRED)
                return@launch
            }
            // This is integer division, so partial minutes are dropped. For example, 900 seconds
            // gives 15, 90 gives 1 and 59 gives 0.
            val timeout = (config.value.security.idleSignOutSec / SECONDS_PER_MINUTE)

            // This stays null when no draft exists, when getFlow fails or when `pausedOf` rejects
            // the flow. The screen still reaches Ready in every one of these cases.
            var paused: PausedFlow? = null
            val flowId = openFlowId()
            if (flowId != null) {
                val flow = graph.container.auth.getFlow(flowId)
                // A non-Ok result is dropped quietly here, unlike the config failure above.
                paused = (flow as? ApiResult.Ok)?.value?.let { pausedOf(flowId, it) }
            }
            ui.value = Loadable.Ready(SessionExpiredUi(timeout, paused))
        }
    }

    // Only an open (paused / in-progress) flow with both paused fields and a next
    // step is offered for continuing.
    private fun pausedOf(
        flowId: String,
        flow: AuthFlow,
    ): PausedFlow? {
        // Any other status counts as closed, even if the paused fields are present.
        val open = flow.status == AuthFlowStatus.Paused || flow.status == AuthFlowStatus.InProgress
        val what = flow.pausedWhat
        val need = flow.pausedNeed
        return if (open && what != null && need != null && flow.next != null) {
            PausedFlow(flowId, what, need, flow.next)
        } else {
            null
        }
    }

    fun onEvent(e: SessionExpiredEvent) {
        // This is null when the state is not Ready or there is no offer. In that case Continue
        // does nothing, and StartAgain skips abandonFlow but still clears the drafts.
        val paused = (ui.value as? Loadable.Ready)?.value?.paused
        when (e) {
            SessionExpiredEvent.Unlock -> open(ScreenId.LOGIN_RETURNING)
            SessionExpiredEvent.DifferentAccount -> open(ScreenId.WELCOME)
            SessionExpiredEvent.Continue ->
                if (paused != null) open(paused.next.resume())
            // Abandon the open flow, wipe the sign-in drafts, then route to WELCOME.
            SessionExpiredEvent.StartAgain -> startAgain(paused)
            SessionExpiredEvent.Retry -> load()
        }
    }

    // Maps the flow's next step to the screen that handles it.
    private fun AuthFlowNext.resume(): ScreenId =
        when (this) {
            AuthFlowNext.EnterMobile -> ScreenId.MOBILE
            AuthFlowNext.EnterEmail -> ScreenId.EMAIL
            AuthFlowNext.ConfirmEmail -> ScreenId.EMAIL_SENT
            AuthFlowNext.SetPasscode -> ScreenId.PIN_CREATE
            AuthFlowNext.EnterPasscode -> ScreenId.LOGIN_RETURNING
            else -> ScreenId.OTP
        }

    private fun startAgain(paused: PausedFlow?) {
        viewModelScope.launch {
            // abandonFlow is suspended on before the drafts are cleared. Its result is not
            // inspected, so the drafts are wiped and WELCOME opens whatever it returns.
            paused?.let { graph.container.auth.abandonFlow(it.flowId) }
            graph.drafts.clear(AuthSignupFlow::class)
            graph.drafts.clear(AuthLoginFlow::class)
            graph.drafts.clear(AuthPasscodeResetFlow::class)
            open(ScreenId.WELCOME)
        }
    }

    private companion object {
        // The layout's units are minutes; the wire is seconds.
        const val SECONDS_PER_MINUTE = 60
    }
}

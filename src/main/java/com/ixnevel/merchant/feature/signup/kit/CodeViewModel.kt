/*
 * Drives a six-digit verification code screen for one auth channel, shared by the SMS and email
 * variants through the constructor's channel and screen id. load reads the flow id from drafts,
 * fetches the flow, builds a CodeUi into a Loadable state flow and sends a first code when none is
 * known. onEvent routes user actions to verify, resend or navigation. Every later change goes
 * through ready, so nothing alters the state until load has produced a Ready value.
 */
package com.ixnevel.merchant.feature.signup.kit

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthFlowCode
import com.ixnevel.merchant.core.net.gen.AuthFlowContact
import com.ixnevel.merchant.core.net.gen.AuthFlowStatus
import com.ixnevel.merchant.core.net.gen.AuthSendFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.net.gen.AuthStepStatus
import com.ixnevel.merchant.core.net.gen.AuthVerifyFlowCodeRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.account_recovery.NEW_RECOVERY_CASE
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The shared verification logic behind the code screens. Each screen verifies
 * the code step on its [channel]; chips for the flow's steps are built from
 * the flow's `order`.
 */
abstract class CodeViewModel(
    graph: AppGraph,
    private val channel: AuthChannel,
    private val here: ScreenId,
) : ScreenViewModel(graph) {

    /**
     * Starts as Loading; only load replaces it, with Ready or with a failed-load value.
     */
    private val ui = MutableStateFlow<Loadable<CodeUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<CodeUi>> = ui.asStateFlow()

    /**
     * Applies the change only to a Ready state and leaves Loading or failure untouched, so edits,
     * verify and resend results that arrive before a successful load are dropped.
     */
    private fun ready(change: (CodeUi) -> CodeUi) = ui.update { st ->
        if (st is Loadable.Ready) Loadable.Ready(change(st.value)) else st
    }

    /**
     * Null unless the state is Ready, which makes verify return early before the screen has
     * loaded.
     */
    private fun current() = (ui.value as? Loadable.Ready)?.value

    override fun load() {
        viewModelScope.launch {
            // Without a stored flow reference there is nothing to verify, so the user is sent back
            // to the welcome screen.
            val draft = flowRef(graph.drafts)
                ?: return@launch restart(ScreenId.WELCOME)
            val r = graph.container.auth.getFlow(draft.flowId)
            if (r is ApiResult.Ok) {
                val flow = r.value
                val info = codeInfo(graph.drafts, channel)
                val step = flow.steps.find { it.channel == channel }
                // Chip kind follows the channel, and a login flow cannot add steps, so canAdd is
                // false only for FlowKind.LOGIN.
                val chips = chipsFor(flow.order, flow.steps, if (channel == AuthChannel.Sms) ChipKind.MOBILE else ChipKind.EMAIL, canAdd = draft.kind != FlowKind.LOGIN)
                // Locked if either this channel's step or the whole flow is locked.
                val locked = step?.status == AuthStepStatus.Locked || flow.status == AuthFlowStatus.Locked
                val fresh = CodeUi(
                    kind = draft.kind,
                    chips = chips,
                    info = info ?: step?.sentTo?.let { CodeInfo(sentTo = it, validUntil = flow.expiresAt, resendAt = null) },
                    canChange = draft.kind == FlowKind.SIGNUP,
                    phase = if (flow.status == AuthFlowStatus.Expired) CodePhase.EXPIRED else CodePhase.IDLE,
                    lockedUntil = step?.lockedUntil,
                    locked = locked,
                )
                // a reload keeps the typed code, phase and known info of an already shown screen
                ui.update { st ->
                    val prev = (st as? Loadable.Ready)?.value
                    // On a reload the screen stays locked if it was locked before, lockedUntil
                    // keeps its old value when the fresh one is null, and the typed code and phase
                    // are kept from the previous state.
                    Loadable.Ready(
                        prev?.copy(
                            kind = fresh.kind,
                            chips = chips,
                            info = prev.info ?: fresh.info,
                            canChange = fresh.canChange,
                            lockedUntil = fresh.lockedUntil ?: prev.lockedUntil,
                            locked = fresh.locked || prev.locked,
                        ) ?: fresh
                    )
                }
                // if no code has been sent on this channel yet and nothing is locked, request one.
                if (info == null && step?.sentTo == null && !locked) resend(announce = false)
            } else ui.value = failedLoad(r, here)
        }
    }

    fun onEvent(e: CodeEvent) = when (e) {
        is CodeEvent.Changed -> ready {
            // Keeps only ASCII digits, capped at six, so "12-34 5678" becomes "123456". An edit
            // during a check leaves the phase at CHECKING, any other edit resets it to IDLE, and
            // it clears the shown error.
            it.copy(code = e.text.filter { ch -> ch in '0'..'9' }.take(6), phase = if (it.phase == CodePhase.CHECKING) it.phase else CodePhase.IDLE, failure = null)
        }
        CodeEvent.Verify -> verify()
        CodeEvent.Resend -> resend(announce = true)
        // SMS goes back to the mobile screen. Email goes to the social email screen when the
        // signup draft has a providerCase, and to the plain email screen otherwise.
        CodeEvent.Change -> open(
            if (channel == AuthChannel.Sms) ScreenId.MOBILE
            else if (graph.drafts.get<AuthSignupFlow>()?.providerCase != null) ScreenId.SOCIAL_EMAIL else ScreenId.EMAIL,
        )
        // Help starts a new recovery case, which opens on its lost-contact choice.
        CodeEvent.Help -> open(ScreenId.ACCOUNT_RECOVERY, NEW_RECOVERY_CASE)
        CodeEvent.Back -> back()
        CodeEvent.SignIn -> signInAgain()
        CodeEvent.Retry -> load()
        is CodeEvent.Hosted -> if (e.action == "support") open(ScreenId.SET_HELP) else restart(ScreenId.WELCOME)
    }

    private fun verify() {
        val ui = current() ?: return
        // Needs exactly six digits and no check in progress, which blocks a second submission
        // while the first is pending.
        if (ui.code.length != 6 || ui.phase == CodePhase.CHECKING) return
        val draft = flowRef(graph.drafts) ?: return
        // CHECKING is set before the coroutine starts, so a repeated Verify hits the guard above.
        ready { it.copy(phase = CodePhase.CHECKING, failure = null) }
        viewModelScope.launch {
            // Sends the code captured before launch, so edits made while the request runs are not
            // sent.
            val r = graph.container.auth.verifyFlowCode(draft.flowId, AuthVerifyFlowCodeRequest(channel, ui.code))
            when (r) {
                is ApiResult.Ok -> if (r.value.verified) {
                    // After a successful verification the stored code and contact drafts are
                    // cleared before moving on. The code field is then reset for the case where
                    // this screen is shown again.
                    graph.drafts.clear<AuthFlowCode>()
                    graph.drafts.clear<AuthFlowContact>()
                    open(nextScreen(r.value.next, channel))
                    ready { it.copy(code = "", phase = CodePhase.IDLE) }
                } else ready { it.copy(phase = CodePhase.WRONG, attemptsLeft = null) }
                is ApiResult.Problem -> when (r.code) {
                    "wrong-code" -> ready { it.copy(phase = CodePhase.WRONG, attemptsLeft = r.intExtension("attemptsLeft")) }
                    "code-expired" -> ready { it.copy(phase = CodePhase.EXPIRED, code = "") }
                    "code-locked" -> ready { it.copy(phase = CodePhase.IDLE, locked = true, lockedUntil = r.textExtension("lockedUntil")) }
                    else -> ready { it.copy(phase = CodePhase.IDLE, failure = ScreenStates.of(r, here.wireframeId)) }
                }
                else -> ready { it.copy(phase = CodePhase.IDLE, failure = ScreenStates.of(r, here.wireframeId)) }
            }
        }
    }

    /**
     * With announce true, as from the user's Resend, a successful send shows RESENT. The automatic
     * send from load uses IDLE.
     */
    private fun resend(announce: Boolean) {
        val draft = flowRef(graph.drafts) ?: return
        // The resending flag stops overlapping send requests.
        if (current()?.resending == true) return
        ready { it.copy(resending = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.sendFlowCode(draft.flowId, AuthSendFlowCodeRequest(channel))
            // For resend-too-soon only the retryAt time is recorded, on the existing info or on a
            // new one with no address or expiry. code-locked locks the screen, and any other
            // failure is shown as a screen state.
            when (r) {
                is ApiResult.Ok -> {
                    // The send response is kept in drafts, and its sentTo, expiry and next-resend
                    // time replace the shown info.
                    graph.drafts.put(r.value)
                    ready { it.copy(resending = false, code = "", info = CodeInfo(r.value.sentTo, r.value.expiresAt, r.value.resendAvailableAt), phase = if (announce) CodePhase.RESENT else CodePhase.IDLE) }
                }
                is ApiResult.Problem -> when (r.code) {
                    "resend-too-soon" -> ready { it.copy(resending = false, info = it.info?.copy(resendAt = r.textExtension("retryAt")) ?: CodeInfo(null, null, r.textExtension("retryAt"))) }
                    "code-locked" -> ready { it.copy(resending = false, locked = true, lockedUntil = r.textExtension("lockedUntil")) }
                    else -> ready { it.copy(resending = false, failure = ScreenStates.of(r, here.wireframeId)) }
                }
                else -> ready { it.copy(resending = false, failure = ScreenStates.of(r, here.wireframeId)) }
            }
        }
    }
}

/*
 * Runs the second passcode entry of an auth flow. Digits build up in a buffer. At six digits they
 * are compared with the passcode stored in the AuthCompleteFlowRequest draft. A match calls
 * completeFlow with that draft and the flow reference from drafts. The outcome signs the user in,
 * goes back to passcode creation, opens another screen, or shows an error state. The submitting
 * flag in ui blocks typing, deleting and a second submission while a request is in flight.
 */
package com.ixnevel.merchant.feature.signup.pin_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthCompleteFlowRequest
import com.ixnevel.merchant.core.net.gen.AuthFlowNext
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.FlowKind
import com.ixnevel.merchant.feature.signup.kit.PasscodeRefused
import com.ixnevel.merchant.feature.signup.kit.clearFlows
import com.ixnevel.merchant.feature.signup.kit.flowRef
import com.ixnevel.merchant.feature.signup.kit.nextScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Passcode confirm. Compares the re-entry with the create draft; a
 * mismatch clears it, a full match completes the flow and signs in;
 * a refused completion returns to entry, a lock opens the locked screen.
 */
class PinConfirmViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Holds the screen state; digits is only a count, so the typed passcode itself never leaves
     * the view model.
     */
    private val ui = MutableStateFlow(PinConfirmUi())
    val state: StateFlow<PinConfirmUi> = ui.asStateFlow()

    /**
     * Typed digits for this attempt, capped at six by type().
     */
    private val digits = StringBuilder()
    /**
     * Request key sent with completeFlow. It stays set after a failure, so Retry sends the same
     * value, and it is cleared after success or a too-simple refusal.
     */
    private var key: String? = null

    fun onEvent(e: PinConfirmEvent) = when (e) {
        is PinConfirmEvent.Digit -> type(e.key)
        // Delete is ignored when the buffer is empty or a submission is running.
        PinConfirmEvent.Delete -> if (digits.isNotEmpty() && ui.value.submitting.not()) {
            digits.deleteAt(digits.length - 1); ui.update { it.copy(typed = digits.length) }
        } else Unit
        PinConfirmEvent.StartAgain -> startAgain()
        PinConfirmEvent.Back -> back()
        // Retry resubmits the stored draft rather than asking for the digits again.
        PinConfirmEvent.Retry -> complete()
        PinConfirmEvent.SignIn -> signInAgain()
    }

    /** Pick a different passcode: clear the draft, back to entry. */
    private fun startAgain() {
        digits.setLength(0); key = null
        // Removing the draft means the entry screen starts without a first passcode to compare
        // against.
        graph.drafts.clear(AuthCompleteFlowRequest::class)
        restart(ScreenId.PIN_CREATE)
    }

    private fun type(c: Char) {
        // Non-digits, a seventh digit or typing during submission are dropped silently.
        if (c in '0'..'9' && digits.length < 6 && ui.value.submitting.not()) {
            digits.append(c)
            ui.update { it.copy(typed = digits.length, miss = false, failure = null) }
            if (digits.length == 6) {
                val first = graph.drafts.get(AuthCompleteFlowRequest::class)
                // Without a first passcode there is nothing to confirm, so the user is sent back
                // to create one.
                if (first == null) {
                    digits.setLength(0)
                    restart(ScreenId.PIN_CREATE)
                    return
                }
                val match = digits.toString() == first.newPasscode
                // The buffer is emptied on both paths, so a mismatch after six digits leaves
                // digits at 0 with miss set.
                digits.setLength(0)
                if (match) {
                    // Keeps all six dots filled while the request runs.
                    ui.update { it.copy(typed = 6) }
                    complete()
                } else ui.update { it.copy(typed = 0, miss = true) }
            }
        }
    }

    /** Completes the flow with the confirmed passcode and maps the outcome onto the screen. */
    private fun complete() {
        val body = graph.drafts.get(AuthCompleteFlowRequest::class) ?: run {
            restart(ScreenId.PIN_CREATE); return
        }
        val ref = flowRef(graph.drafts) ?: run { restart(ScreenId.WELCOME); return }
        // The draft and flow checks run before this guard, so a missing draft redirects even
        // during submission.
        if (ui.value.submitting) return
        // Creates a key only on the first attempt; later retries reuse it.
        val k = key ?: UUID.randomUUID().toString().also { key = it }
        ui.update { it.copy(submitting = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.auth.completeFlow(ref.flowId, k, body)) {
                is ApiResult.Ok -> {
                    graph.session.signIn(r.value)
                    // Flow drafts are cleared only after the session has been signed in.
                    clearFlows(graph.drafts)
                    key = null; ui.update { PinConfirmUi() }
                    // A re-auth on a new phone first shows the new-device notice, which reads the
                    // completed flow from the drafts.
                    val newDevice = r.value.device.isNew
                    if (newDevice) graph.drafts.put(r.value)
                    // Signup goes on to biometric enrolment, a team join to its welcome; re-auth goes straight home.
                    restart(
                        if (ref.kind == FlowKind.RESET || ref.kind == FlowKind.LOGIN)
                            if (newDevice) ScreenId.SIGNIN_NEW_DEVICE else ScreenId.HOME
                        else if (ref.kind == FlowKind.JOIN) ScreenId.TEAM_JOINED
                        else ScreenId.BIO_ENROL,
                    )
                }
                is ApiResult.Problem -> when (r.code) {
                    "passcode-locked" -> {
                        ui.update { it.copy(submitting = false, typed = 0) }
                        open(ScreenId.PIN_LOCKED)
                    }
                    "passcode-too-simple" -> {
                        graph.drafts.clear(AuthCompleteFlowRequest::class)
                        // Leaves a PasscodeRefused marker in drafts for the create step, replacing
                        // the rejected draft.
                        graph.drafts.put(PasscodeRefused)
                        key = null; ui.update { PinConfirmUi() }
                        restart(ScreenId.PIN_CREATE)
                    }
                    "flow-not-verified" -> {
                        // The flow isn't verified yet; go to the step the
                        // server reports as next.
                        ui.update { it.copy(submitting = false, typed = 0) }
                        // Picks the AuthFlowNext whose wire value equals the problem's next
                        // extension. When none matches it is null, and nextScreen receives it with
                        // the Sms channel.
                        val next = AuthFlowNext.entries
                            .firstOrNull { it.wire == r.textExtension("next") }
                        open(nextScreen(next, AuthChannel.Sms))
                    }
                    else -> ui.update {
                        it.copy(
                            submitting = false, typed = 0,
                            failure = ScreenStates.of(r, ScreenId.PIN_CONFIRM.wireframeId),
                        )
                    }
                }
                else -> ui.update {
                    it.copy(
                        submitting = false, typed = 0,
                        failure = when (val s = ScreenStates.of(r, ScreenId.PIN_CONFIRM.wireframeId)) {
                            // A Checking result is turned into an Error carrying the Unknown
                            // result's requestId, or an empty id for other results, so the screen
                            // never stays in a checking state after a response.
                            ScreenState.Checking -> ScreenState.Error(
                                (r as? ApiResult.Unknown)?.requestId ?: "",
                            )
                            else -> s
                        },
                    )
                }
            }
        }
    }
}

/*
 * Drives the close-account screen: it loads the closure checklist into a state flow, collects a
 * reason and a six-digit passcode, then submits the closure through a step-up sheet. `load` fills
 * `loaded`. `Continue` opens passcode entry only when the checklist is ready. Each `Digit` appends
 * to a shared buffer until the sixth digit calls `begin`. The sheet reads that buffer through a
 * lambda, so `begin` clears it only after the run returns. The idempotence key survives repeated
 * attempts until the server answers with `Ok` or `Problem`.
 */
package com.ixnevel.merchant.feature.settings.set_close_account

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AccountStartClosureRequest
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.support.support_chat.startSupportChat
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SetCloseAccountViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(SetCloseAccountUi())
    val state: StateFlow<SetCloseAccountUi> = ui.asStateFlow()

    // idempotence key for the current attempt.
    private var key: String? = null

    // Passcode digits typed so far; read by the step-up sheet.
    private val digits = StringBuilder()
    /**
     * The passcode and clock lambdas are evaluated inside the sheet's run, so it sees the buffer
     * as it stands at submission time.
     */
    private val sheet = StepUpSheet(graph.sender, { digits.toString() }, { graph.now().toEpochMilli() })

    override fun load() {
        // A reload keeps already shown `Ready` content instead of flashing to `Loading`, for
        // example the refresh after `closure-blocked`.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // The checklist is flagged as sample while the retention config is unconfirmed
            val sample = graph.config?.value("retention.records")?.confirmed == false
            val r = graph.container.account.getClosureChecklist()
            ui.update {
                // Any non-`Ok` result, not just `Problem`, becomes `Failed` through
                // `ScreenStates`.
                val state = when (r) {
                    is ApiResult.Ok -> Loadable.Ready(CloseView(r.value, retentionSample = sample)) as Loadable<CloseView>
                    else -> Loadable.Failed(ScreenStates.of(r, ScreenId.SET_CLOSE_ACCOUNT.wireframeId))
                }
                it.copy(loaded = state)
            }
        }
    }

    /**
     * Null while loading or failed, so `Continue` does nothing until a checklist is shown.
     */
    private val ready: CloseView? get() = (ui.value.loaded as? Loadable.Ready)?.value

    fun onEvent(e: SetCloseAccountEvent) {
        when (e) {
            is SetCloseAccountEvent.Reason -> ui.update { it.copy(reason = e.reason) }

            SetCloseAccountEvent.Continue ->
                if (ready?.checklist?.ready == true) {
                    digits.clear()
                    ui.update { it.copy(asking = true, digitCount = 0, stepUp = StepUpState(), error = null) }
                }

            is SetCloseAccountEvent.Digit -> type(e.digit)
            // Deleting is ignored while a submission is in flight or when nothing has been typed.
            SetCloseAccountEvent.Delete -> if (!ui.value.working && digits.isNotEmpty()) {
                digits.deleteCharAt(digits.length - 1)
                ui.update { it.copy(digitCount = digits.length) }
            }

            // Back out of passcode entry, back to the page
            SetCloseAccountEvent.CancelPasscode -> {
                digits.clear()
                // Cancelling also clears `working` and the step-up state; the idempotence key is
                // kept.
                ui.update { it.copy(asking = false, digitCount = 0, working = false, stepUp = StepUpState()) }
            }

            SetCloseAccountEvent.Keep -> open(ScreenId.SETTINGS)
            SetCloseAccountEvent.Talk -> talk()
            SetCloseAccountEvent.SeeDispute -> open(ScreenId.DISPUTES)
            SetCloseAccountEvent.Back -> open(ScreenId.SETTINGS)
            SetCloseAccountEvent.Retry -> {
                // The error is cleared first; `load` keeps existing `Ready` content while
                // refetching.
                ui.update { it.copy(error = null) }
                load()
            }
            SetCloseAccountEvent.SignIn -> signInAgain()
        }
    }

    /** Starts a support chat and opens the thread. */
    private fun talk() {
        // The `busy` flag stops a second tap from starting another chat while one request is
        // pending.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            when (val r = startSupportChat(graph)) {
                is ApiResult.Ok -> {
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.SUPPORT_CHAT, r.value.conversationId)
                }
                else -> ui.update { it.copy(busy = false, error = ScreenStates.of(r, ScreenId.SET_CLOSE_ACCOUNT.wireframeId)) }
            }
        }
    }

    private fun type(digit: Char) {
        val s = ui.value
        // Input is dropped outside entry, during submission, for non-digit characters, and once
        // six digits are held.
        if (!s.asking || s.working || !digit.isDigit() || digits.length >= PASSCODE_LENGTH) return
        digits.append(digit)
        // The first digit typed after a `WRONG_PASSCODE` result resets the step-up state, clearing
        // that message; other phases are left as they are.
        ui.update { it.copy(digitCount = digits.length, stepUp = if (it.stepUp.phase == StepUpPhase.WRONG_PASSCODE) StepUpState() else it.stepUp) }
        // The sixth digit brings the length to 6 and submits at once, with no separate confirm
        // step.
        if (digits.length == PASSCODE_LENGTH) begin()
    }

    private fun begin() {
        // Closing needs a signed-in session
        val who = graph.session.state.value ?: run { signInAgain(); return }
        val body = AccountStartClosureRequest(reason = ui.value.reason)
        // The key is created once and reused for re-submits after `Blocked`, `Refused` or other
        // non-`Problem` failures; it is cleared only on `Ok` or `Problem`.
        val k = key ?: UUID.randomUUID().toString().also { key = it }
        ui.update { it.copy(working = true, error = null) }
        viewModelScope.launch {
            val run = sheet.run(PURPOSE, Digest(targetIds = listOf(who.tenantId))) { token ->
                graph.container.account.startClosure(k, token, body)
            }
            // The buffer is cleared whatever the outcome, matching the `digitCount = 0` written in
            // every branch below.
            digits.clear()
            when (run) {
                is StepUpRun.Blocked -> ui.update { it.copy(digitCount = 0, working = false, stepUp = run.state) }
                is StepUpRun.Refused -> ui.update { it.copy(digitCount = 0, working = false, stepUp = StepUpState(phase = StepUpPhase.REFUSED)) }
                is StepUpRun.Done -> when (val r = run.result) {
                    is ApiResult.Ok -> {
                        key = null
                        // The closure result is stored in drafts before navigating, so it is in
                        // place when the pending screen opens.
                        graph.drafts.put(r.value)
                        ui.update { it.copy(asking = false, digitCount = 0, working = false) }
                        // closureId, not the tenant id
                        open(ScreenId.CLOSE_PENDING, r.value.closureId)
                    }
                    is ApiResult.Problem -> {
                        key = null
                        ui.update {
                            it.copy(
                                asking = false, digitCount = 0, working = false,
                                error = if (r.code == "closure-blocked") null
                                    else ScreenStates.of(r, ScreenId.SET_CLOSE_ACCOUNT.wireframeId),
                            )
                        }
                        if (r.code == "closure-blocked") load() // checklist changed under us
                    }
                    else -> ui.update { it.copy(asking = false, digitCount = 0, working = false, error = ScreenStates.of(r, ScreenId.SET_CLOSE_ACCOUNT.wireframeId)) }
                }
            }
        }
    }

    private companion object {
        /**
         * Both caps typed input and triggers submission when reached.
         */
        const val PASSCODE_LENGTH = 6
        const val PURPOSE = "close_account" // step-up purpose
    }
}

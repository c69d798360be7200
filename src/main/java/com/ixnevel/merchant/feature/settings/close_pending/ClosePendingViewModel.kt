/*
 * Runs the screen for a pending account closure. It loads the closure, verifies each step by
 * sending a code and then checking it through an auth flow whose flowId comes from a stored
 * AccountClosureStarted draft, and then confirms or cancels the closure. All screen state is one
 * immutable ClosePendingUi that is replaced through update. Each of send, verify, close and cancel
 * returns early while busy is set, so a second action is ignored until the running call clears
 * busy.
 */
package com.ixnevel.merchant.feature.settings.close_pending

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AccountClosure
import com.ixnevel.merchant.core.net.gen.AccountClosureStarted
import com.ixnevel.merchant.core.net.gen.AccountClosureState
import com.ixnevel.merchant.core.net.gen.AccountClosureStepChannel
import com.ixnevel.merchant.core.net.gen.AccountClosureStepState
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthSendFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.AuthVerifyFlowCodeRequest
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.J10WriteKey
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Close Pending state + actions.
 *
 * Idempotency: [J10WriteKey.forIntent] keyed by closureId for the close
 * decision; released once the server accepts or rejects it.
 */
class ClosePendingViewModel(
    graph: AppGraph,
    private val closureId: String,
) : ScreenViewModel(graph) {

    /**
     * lateDisputeWindowDays parses the config text with Durations.ms and then truncates it to
     * whole days, so 36 hours gives 1. isIllustrativeWindow is true only when the config value
     * exists and is not confirmed, and false when it is missing.
     */
    private val ui = MutableStateFlow(
        ClosePendingUi(
            flowId = graph.drafts.get(AccountClosureStarted::class)?.flowId,
            lateDisputeWindowDays = graph.config?.text("closure.lateDisputeWindow")
                ?.let { TimeUnit.MILLISECONDS.toDays(Durations.ms(it)) },
            isIllustrativeWindow = graph.config?.value("closure.lateDisputeWindow")
                ?.let { !it.confirmed } ?: false,
        )
    )
    val state: StateFlow<ClosePendingUi> = ui.asStateFlow()
    /**
     * Used only by close(). done() runs after an Ok or Problem answer. Any other result leaves the
     * key held.
     */
    private val closeKey = J10WriteKey()

    override fun load() {
        // A refused screen shows AskOwner without calling the network.
        if (j10Refused(graph, ScreenId.CLOSE_PENDING)) {
            ui.update { it.copy(closure = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // Content that is already Ready stays on screen during a reload instead of being replaced
        // by Loading.
        if (ui.value.closure !is Loadable.Ready) ui.update { it.copy(closure = Loadable.Loading) }
        viewModelScope.launch {
            val r = graph.container.account.getClosure(closureId)
            // Any load result clears an earlier action failure.
            ui.update { it.copy(closure = r.toLoadable(ScreenId.CLOSE_PENDING), failure = null) }
        }
    }

    fun onEvent(e: ClosePendingEvent) {
        when (e) {
            is ClosePendingEvent.Code -> {
                // Keeps only digits and caps them at six, so "12a3 45 67" becomes "123456". Input
                // that yields the current code does nothing, which avoids a repeated auto-verify.
                val digits = e.text.filter { it.isDigit() }.take(6)
                if (digits != ui.value.code) {
                    ui.update { it.copy(code = digits, codeProblem = null, failure = null) }
                    // A complete code submits itself.
                    if (digits.length == 6) verify()
                }
            }
            ClosePendingEvent.Verify -> verify()
            // Does nothing when there is no current step.
            ClosePendingEvent.Resend -> ui.value.current?.let { send(it.channel) }
            ClosePendingEvent.Close -> close()
            ClosePendingEvent.Keep -> cancel(thenSettings = true)
            ClosePendingEvent.CancelClosing -> cancel(thenSettings = false)
            ClosePendingEvent.Profile -> open(ScreenId.SETTINGS)
            ClosePendingEvent.StartAgain -> open(ScreenId.SET_CLOSE_ACCOUNT)
            ClosePendingEvent.Done -> open(ScreenId.ACCOUNT_CLOSED, closureId)
            ClosePendingEvent.Retry -> retry()
            ClosePendingEvent.SignIn -> signInAgain()
        }
    }

    private fun retry() {
        val cur = ui.value
        // The branches are checked in order. Reload while the closure is not Ready, then retry the
        // close once all steps are verified but not yet confirmed, then resend for a pending step,
        // then re-verify a full code.
        when {
            cur.closure !is Loadable.Ready -> load()
            cur.allVerified && cur.confirmed == null -> close()
            cur.current?.state == AccountClosureStepState.Pending ->
                send(cur.current!!.channel)
            cur.code.length == 6 -> verify()
            else -> load()
        }
    }

    /**
     * Every channel other than Email maps to Sms.
     */
    private fun AccountClosureStepChannel.asAuth(): AuthChannel =
        if (this == AccountClosureStepChannel.Email) AuthChannel.Email else AuthChannel.Sms

    private fun verify() {
        val cur = ui.value
        // Verification needs a current step, a flowId, no running action and a full six-digit
        // code.
        val step = cur.current ?: return
        val flowId = cur.flowId ?: return
        if (cur.busy != null) return
        if (cur.code.length != 6) return
        ui.update { it.copy(codeProblem = null, busy = ClosureBusy.Verifying, failure = null) }
        viewModelScope.launch {
            // Uses the cur snapshot taken before the update above, so the submitted code is the
            // one that passed the length check.
            when (val r = graph.container.auth.verifyFlowCode(flowId, AuthVerifyFlowCodeRequest(step.channel.asAuth(), cur.code))) {
                is ApiResult.Ok -> {
                    // A successful call can still reject the code. The code is cleared and Wrong
                    // is shown with no attempt count.
                    if (!r.value.verified) {
                        ui.update { it.copy(code = "", codeProblem = ClosureCodeProblem.Wrong(null), busy = null) }
                        return@launch
                    }
                    // When the server reports every step done, all steps' channels are marked
                    // verified. Otherwise only this step's channel is added.
                    val allDone = r.value.bothVerified == true || r.value.completed
                    ui.update {
                        it.copy(
                            verified = if (allDone) it.steps.map { s -> s.channel }.toSet() else it.verified + step.channel,
                            code = "", busy = null,
                        )
                    }
                    // current is read again after the update, so the next unverified step is
                    // picked up and, when it is Pending, its code is sent at once.
                    val next = ui.value.current
                    if (next != null && next.state == AccountClosureStepState.Pending) send(next.channel)
                }
                is ApiResult.Problem -> ui.update {
                    // Code-specific problems clear the code and stay inline. Any other Problem
                    // becomes a screen failure.
                    val p = when (r.code) {
                        "wrong-code" -> ClosureCodeProblem.Wrong(r.intExtension("attemptsLeft"))
                        "code-expired" -> ClosureCodeProblem.Expired
                        "code-locked" -> ClosureCodeProblem.Locked(r.textExtension("lockedUntil"))
                        else -> null
                    }
                    if (p != null) it.copy(code = "", codeProblem = p, busy = null)
                    else it.copy(code = "", busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING))
                }
                else -> ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING)) }
            }
        }
    }

    private fun send(channel: AccountClosureStepChannel) {
        // Sending needs a flowId and no running action.
        val flowId = ui.value.flowId ?: return
        if (ui.value.busy != null) return
        ui.update { it.copy(codeProblem = null, busy = ClosureBusy.Sending, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.auth.sendFlowCode(flowId, AuthSendFlowCodeRequest(channel.asAuth()))) {
                is ApiResult.Ok -> ui.update {
                    // Records the channel as sent and clears any half-typed code.
                    it.copy(sent = it.sent + channel, code = "", busy = null)
                }
                is ApiResult.Problem -> ui.update {
                    when (r.code) {
                        "resend-too-soon" -> it.copy(codeProblem = ClosureCodeProblem.TooSoon, busy = null)
                        "code-locked" -> it.copy(codeProblem = ClosureCodeProblem.Locked(r.textExtension("lockedUntil")), busy = null)
                        else -> it.copy(busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING))
                    }
                }
                else -> ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING)) }
            }
        }
    }

    private fun close() {
        val cur = ui.value
        // Closing needs every step verified.
        if (cur.busy != null || !cur.allVerified) return
        ui.update { it.copy(busy = ClosureBusy.Closing, failure = null) }
        val key = closeKey.forIntent(closureId)
        viewModelScope.launch {
            // The key from forIntent(closureId) goes with the request so that a repeated confirm
            // reuses it.
            when (val r = graph.container.account.confirmClosure(closureId, key)) {
                is ApiResult.Ok -> {
                    closeKey.done()
                    ui.update {
                        it.copy(
                            closure = (it.closure as? Loadable.Ready<AccountClosure>)?.value?.let { c ->
                                Loadable.Ready(c.copy(state = AccountClosureState.Pending, finalPayout = r.value.finalPayout))
                            } ?: it.closure,
                            confirmed = r.value, busy = null,
                        )
                    }
                }
                is ApiResult.Problem -> { closeKey.done(); ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING)) } }
                else -> ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING)) }
            }
        }
    }

    private fun cancel(thenSettings: Boolean) {
        // Keep and CancelClosing share this path and differ only in where they go after success.
        if (ui.value.busy != null) return
        ui.update { it.copy(busy = ClosureBusy.Cancelling, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.account.cancelClosure(closureId)) {
                is ApiResult.Ok -> {
                    // Clearing the draft removes the stored flowId source for later screens.
                    graph.drafts.clear(AccountClosureStarted::class)
                    ui.update { it.copy(cancelled = true, busy = null) }
                    // Keep goes back to settings. CancelClosing stays here with cancelled set.
                    if (thenSettings) open(ScreenId.SETTINGS)
                }
                else -> ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.CLOSE_PENDING)) }
            }
        }
    }
}

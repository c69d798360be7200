/*
 * Runs the payout account change screen from one state flow, `ui`, whose `check` part exists only
 * while a change still has to be verified. The verification runs in a fixed order: submitPasscode
 * starts the flow behind step-up, sendCode and verifyCode alternate once per channel in the flow's
 * order, and finish completes the change. The flow, the count of verified channels, the last
 * verified step and the change token live in private fields between those calls. A make-primary
 * completion clears `check` and reloads the resulting change, so every later event takes the
 * no-check branches.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthFlowVerified
import com.ixnevel.merchant.core.net.gen.AuthSendFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.AuthVerifyFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCancelRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChangeFlow
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChangeFlowOrderItem
import com.ixnevel.merchant.core.net.gen.PayoutAccountsMakePrimaryRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStartChangeRequest
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Confirms a payout account change. When a check is pending, the device passcode goes through
 * [StepUpSheet] to start the change flow, the flow's codes are verified channel by channel, and the
 * change is then either handed on to account-type entry (add) or completed as make-primary. Without
 * a pending check, the change named by the route is shown and can be cancelled.
 *
 * Make-primary and cancel go out with a [WriteKey] so a retry of the same intent reuses its key.
 */
class AcctChangeConfirmViewModel(
    graph: AppGraph,
    private val routeId: String,
) : ScreenViewModel(graph) {

    // Whether this run adds an account or makes an existing account primary; decides which call
    // completes the flow.
    private val startsAdd = routeId == "new" ||
        (graph.drafts.get(PayoutAccountsStartChangeRequest::class) != null &&
            graph.drafts.get(PayoutAccountsMakePrimaryRequest::class) == null)
    /**
     * Make-primary applies only when this is not an add and a make-primary draft exists. For
     * example, route "new" is always an add, whatever the drafts hold.
     */
    private val startsPrimary = !startsAdd && graph.drafts.get(PayoutAccountsMakePrimaryRequest::class) != null

    /**
     * `check` starts non-null only for add or make-primary; otherwise the screen just shows the
     * routed change. holdHours is read twice, once for the hours and once for the confirmed flag.
     */
    private val ui = MutableStateFlow(
        AcctChangeConfirmUi(
            check = when {
                startsAdd -> CheckState(kind = ChangeKind.Add)
                startsPrimary -> CheckState(kind = ChangeKind.MakePrimary, target = Loadable.Loading)
                else -> null
            },
            holdHours = holdHours(graph)?.first,
            holdSample = holdHours(graph)?.second == true,
        ),
    )
    /**
     * Read-only view of `ui`; all writes go through `ui.update` or updateCheck.
     */
    val state: StateFlow<AcctChangeConfirmUi> = ui.asStateFlow()

    /** The change shown: the route value until make-primary returns its own change. */
    private var changeId: String = routeId
    /**
     * Separate keys keep make-primary and cancel from sharing an intent.
     */
    private val primaryKey = WriteKey()
    private val cancelKey = WriteKey()
    /**
     * The sheet reads the passcode from the current state on each use rather than capturing it,
     * and gets an empty string when there is no check.
     */
    private val sheet = StepUpSheet(
        graph.sender,
        { ui.value.check?.passcode ?: "" },
        { graph.now().toEpochMilli() },
    )

    /**
     * An add needs nothing loaded up front; make-primary loads the target account; no check loads
     * the change.
     */
    override fun load() {
        val check = ui.value.check
        if (check == null) {
            loadChange()
        } else if (check.kind == ChangeKind.MakePrimary) {
            viewModelScope.launch {
                // For make-primary the route value names the account, not a change.
                val target = graph.container.payoutAccounts.getAccount(routeId)
                    .toLoadable(ScreenId.ACCT_CHANGE_CONFIRM)
                // Copies onto the check as it is now, so a check cleared in the meantime stays
                // null.
                ui.update { it.copy(check = it.check?.copy(target = target)) }
            }
        }
    }

    private fun loadChange() {
        // A change already shown stays on screen while it reloads, instead of dropping back to
        // Loading.
        if (ui.value.change !is Loadable.Ready) ui.update { it.copy(change = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = graph.container.payoutAccounts.getAccountChange(changeId)
                .toLoadable(ScreenId.ACCT_CHANGE_CONFIRM)
            // Only the Ready value is wrapped in ChangeView; a failure passes through as it is.
            val result: Loadable<ChangeView> = when (loaded) {
                is Loadable.Ready -> Loadable.Ready(ChangeView(loaded.value))
                is Loadable.Failed -> loaded
                Loadable.Loading -> Loadable.Loading
            }
            ui.update { it.copy(change = result) }
        }
    }

    /** The ordered channel list of the live flow (empty before it starts). */
    private fun channels(): List<AuthChannel> =
        flow?.order.orEmpty().mapNotNull {
            // Unknown entries are dropped, so positions and totals count only known channels:
            // [Sms, Unknown, Email] gives two channels.
            when (it) {
                PayoutAccountsChangeFlowOrderItem.Sms -> AuthChannel.Sms
                PayoutAccountsChangeFlowOrderItem.Email -> AuthChannel.Email
                PayoutAccountsChangeFlowOrderItem.Unknown -> null
            }
        }

    /** The live flow returned by startChange; null before it starts. */
    private var flow: PayoutAccountsChangeFlow? = null
    /** The last verified step, handed on with the change token when adding. */
    private var lastVerified: AuthFlowVerified? = null
    /** The latest change token a verify returned. */
    private var token: String? = null
    /** Verified channels so far (0-based index of the next channel). */
    private var verified = 0

    /**
     * Has no effect while `check` is null.
     */
    private fun updateCheck(f: (CheckState) -> CheckState) =
        ui.update { s -> s.copy(check = s.check?.let(f)) }

    fun onEvent(e: AcctChangeConfirmEvent) {
        when (e) {
            is AcctChangeConfirmEvent.Passcode -> {
                // Non-digits are stripped and the rest is capped: "12a34567" becomes "123456".
                val digits = e.text.filter { it.isDigit() }.take(PASSCODE_LENGTH)
                // Identical input is ignored, so re-emitting the same text cannot submit twice. An
                // edit also clears the step-up flag and any failure.
                if (digits != ui.value.check?.passcode) {
                    updateCheck { it.copy(passcode = digits, stepUpRequired = false, failure = null) }
                    // Reaching full length submits at once, without waiting for Continue.
                    if (digits.length == PASSCODE_LENGTH) submitPasscode()
                }
            }
            is AcctChangeConfirmEvent.Code -> {
                // Same filtering and auto-submit as the passcode, applied to the one-time code.
                val digits = e.text.filter { it.isDigit() }.take(CODE_LENGTH)
                if (digits != ui.value.check?.code) {
                    updateCheck { it.copy(code = digits, codeProblem = null, failure = null) }
                    if (digits.length == CODE_LENGTH) verifyCode()
                }
            }
            // With no check the phase is null, so Continue simply leaves for the accounts list.
            AcctChangeConfirmEvent.Continue -> when (ui.value.check?.phase) {
                CheckPhase.Passcode -> submitPasscode()
                is CheckPhase.Code -> verifyCode()
                null -> open(ScreenId.STL_ACCOUNTS)
            }
            AcctChangeConfirmEvent.Resend -> {
                // A resend reuses the current channel and its step numbers; outside the code phase
                // it does nothing.
                val phase = ui.value.check?.phase as? CheckPhase.Code
                if (phase != null) sendCode(phase.channel, phase.position, phase.total)
            }
            AcctChangeConfirmEvent.Cancel -> cancelChange()
            AcctChangeConfirmEvent.Accounts -> open(ScreenId.STL_ACCOUNTS)
            AcctChangeConfirmEvent.Back -> open(ScreenId.STL_ACCOUNTS)
            AcctChangeConfirmEvent.SignIn -> signInAgain()
            AcctChangeConfirmEvent.Retry -> retry()
        }
    }

    /** Re-runs what failed: without a check, the cancel or the change load; with a failed check,
     *  its failed step; with no failure, loads again. */
    private fun retry() {
        val s = ui.value
        val check = s.check
        // With no check, a shown failure can only come from cancelChange; anything else reloads
        // the change.
        if (check == null) {
            if (s.failure != null) cancelChange() else loadChange()
        } else if (check.failure != null) {
            val phase = check.phase
            when {
                // A passcode failure has already cleared the passcode, so clearing the failure
                // returns to entry.
                phase is CheckPhase.Passcode -> updateCheck { it.copy(failure = null) }
                // Every channel is verified or the server ended the flow, so the failure came from
                // finish and finish runs again.
                verified >= channels().size.coerceAtLeast(1) ||
                    lastVerified?.let { it.completed || it.bothVerified == true } == true -> finish()
                // A null `sentTo` marks a send that never reached the user, so the code is sent
                // again rather than checked.
                phase is CheckPhase.Code && phase.sentTo == null ->
                    sendCode(phase.channel, phase.position, phase.total)
                else -> verifyCode()
            }
        } else {
            load()
        }
    }

    /** Confirms the device passcode through step-up, starts the change flow and sends the first code. */
    private fun submitPasscode() {
        // `working` blocks a second submission while one is in flight.
        val check = ui.value.check ?: return
        if (check.working || check.passcode.length != PASSCODE_LENGTH) return
        // A make-primary change needs its loaded target; an added account carries none.
        if (check.kind == ChangeKind.MakePrimary && (check.target as? Loadable.Ready)?.value == null) return
        // `working` stays true through the send that follows a successful start; sendCode clears
        // it.
        updateCheck { it.copy(working = true, failure = null, stepUpRequired = false) }

        // An add has no target, so the digest carries no resource ids.
        val accountId = (check.target as? Loadable.Ready)?.value?.payoutAccountId
        val ids = listOfNotNull(accountId)
        viewModelScope.launch {
            // The sheet obtains the step-up token for PURPOSE and the digest, then calls
            // startChange with it; Blocked and Refused mean startChange did not produce a result.
            when (val gate = sheet.run(PURPOSE, Digest(targetIds = ids)) { stepUpToken ->
                graph.container.payoutAccounts.startChange(stepUpToken, PayoutAccountsStartChangeRequest())
            }) {
                is StepUpRun.Blocked -> updateCheck {
                    // The passcode is always cleared after an attempt, so the user re-enters it.
                    it.copy(working = false, passcode = "", stepUp = gate.state)
                }
                is StepUpRun.Refused -> updateCheck {
                    // The Refused code is compared against "step-up-required", which turns on the
                    // dedicated prompt.
                    it.copy(
                        working = false,
                        passcode = "",
                        stepUp = sheet.state,
                        stepUpRequired = gate.code == "step-up-required",
                    )
                }
                is StepUpRun.Done -> when (val result = gate.result) {
                    is ApiResult.Ok -> {
                        // The flow's order decides the first channel; SMS when it names none.
                        flow = result.value
                        // A new flow restarts channel counting from zero.
                        verified = 0
                        val order = channels()
                        updateCheck { it.copy(passcode = "", stepUp = StepUpState()) }
                        // An order of [Email, Sms] sends Email as step 1 of 2; an empty order
                        // sends SMS as step 1 of 1.
                        sendCode(order.firstOrNull() ?: AuthChannel.Sms, 1, order.size.coerceAtLeast(1))
                    }
                    else -> updateCheck { it.copy(working = false, passcode = "", failure = failureOf(result, ScreenId.ACCT_CHANGE_CONFIRM)) }
                }
            }
        }
    }

    /** Sends (or resends) the code for [channel], shown as step [position] of [total]. Surfaces the
     *  resend cooldown and the lockout. */
    private fun sendCode(channel: AuthChannel, position: Int, total: Int) {
        // Without a started flow there is nothing to send to, and the state is left as it is.
        val id = flow?.flowId ?: return
        updateCheck { it.copy(working = true, codeProblem = null, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.sendFlowCode(id, AuthSendFlowCodeRequest(channel))
            // A successful send opens the code phase for this channel with a cleared code,
            // recording where the code went and when a resend becomes possible.
            if (r is ApiResult.Ok) {
                updateCheck {
                    it.copy(
                        working = false,
                        code = "",
                        phase = CheckPhase.Code(channel, position, total, r.value.sentTo, r.value.resendAvailableAt),
                    )
                }
            } else if (r is ApiResult.Problem) {
                // Read before the update below, so it reflects whether a code phase for this
                // channel and step already existed before this send.
                val inCode = (ui.value.check?.phase as? CheckPhase.Code)
                    ?.let { it.channel == channel && it.position == position } == true
                when (r.code) {
                    "resend-too-soon" -> updateCheck { it.copy(working = false, codeProblem = CodeProblem.TooSoon) }
                    "code-locked" -> updateCheck {
                        it.copy(
                            working = false,
                            phase = CheckPhase.Code(channel, position, total, sentTo = null, resendAvailableAt = null),
                            codeProblem = CodeProblem.Locked(r.textExtension("lockedUntil")),
                        )
                    }
                    else -> updateCheck {
                        // A failed resend keeps the earlier phase and its `sentTo`, so Retry
                        // verifies; a failed first send creates a phase without `sentTo`, so Retry
                        // sends.
                        it.copy(
                            working = false,
                            phase = if (inCode) it.phase else CheckPhase.Code(channel, position, total, sentTo = null, resendAvailableAt = null),
                            failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM),
                        )
                    }
                }
            } else {
                // Any failure that is not a server Problem always records the channel as unsent.
                updateCheck {
                    it.copy(
                        working = false,
                        phase = CheckPhase.Code(channel, position, total, sentTo = null, resendAvailableAt = null),
                        failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM),
                    )
                }
            }
        }
    }

    /** Verifies the entered code. A good step sends the next channel's code; the last one finishes. */
    private fun verifyCode() {
        val check = ui.value.check ?: return
        val phase = check.phase as? CheckPhase.Code ?: return
        val id = flow?.flowId ?: return
        // Only a full-length code is sent, and never while another call is running.
        if (check.working || check.code.length != CODE_LENGTH) return
        updateCheck { it.copy(working = true, codeProblem = null, failure = null) }
        viewModelScope.launch {
            // Sends the code captured before launch, not whatever is typed while the call runs.
            val r = graph.container.auth.verifyFlowCode(id, AuthVerifyFlowCodeRequest(phase.channel, check.code))
            when {
                // The server answered but rejected the code without an attempt count, so Wrong
                // carries null.
                r is ApiResult.Ok && !r.value.verified -> updateCheck {
                    it.copy(working = false, code = "", codeProblem = CodeProblem.Wrong(null))
                }
                r is ApiResult.Ok -> {
                    // With order [Sms, Email], the first success sets `verified` to 1 and sends
                    // Email as step 2 of 2; the second sets it to 2, getOrNull returns null, and
                    // finish runs.
                    verified += 1
                    lastVerified = r.value
                    // A step that returns no token keeps the one from an earlier step.
                    token = r.value.changeToken ?: token
                    val order = channels()
                    val next = order.getOrNull(verified)
                    when {
                        // The server can end the flow early through `completed` or `bothVerified`,
                        // even when channels remain.
                        next == null || r.value.completed || r.value.bothVerified == true -> finish()
                        else -> sendCode(next, verified + 1, order.size)
                    }
                }
                // Known verification problems become code-level messages and clear the code; other
                // problems become a screen failure.
                r is ApiResult.Problem -> when (r.code) {
                    "wrong-code" -> updateCheck {
                        it.copy(
                            working = false,
                            code = "",
                            codeProblem = CodeProblem.Wrong(r.intExtension("attemptsLeft")),
                        )
                    }
                    "code-expired" -> updateCheck { it.copy(working = false, code = "", codeProblem = CodeProblem.Expired) }
                    "code-locked" -> updateCheck {
                        it.copy(
                            working = false,
                            code = "",
                            codeProblem = CodeProblem.Locked(r.textExtension("lockedUntil")),
                        )
                    }
                    else -> updateCheck { it.copy(working = false, code = "", failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM)) }
                }
                else -> updateCheck { it.copy(working = false, failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM)) }
            }
        }
    }

    /** All codes are in. An added account parks the verified step with its change token in the
     *  drafts and moves on to the account type; a make-primary change completes and is then loaded. */
    private fun finish() {
        val check = ui.value.check ?: return
        // Finishing without any change token reports the flow as interrupted.
        val changeToken = token ?: run {
            updateCheck { it.copy(working = false, failure = AcctFailure.Interrupted) }
            return
        }
        when (check.kind) {
            ChangeKind.Add -> {
                val verifiedStep = lastVerified ?: return
                // The draft keeps the last verified step, with its token replaced by the latest
                // one gathered across all steps.
                graph.drafts.put(verifiedStep.copy(changeToken = changeToken))
                // Clearing the start-change draft means a later visit does not count as an add
                // through this draft.
                graph.drafts.clear(PayoutAccountsStartChangeRequest::class)
                updateCheck { it.copy(passed = true, working = false, code = "") }
                open(ScreenId.ACCT_TYPE)
            }
            ChangeKind.MakePrimary -> {
                val account = (check.target as? Loadable.Ready)?.value ?: return
                // The key is bound to the account and the change token.
                val key = primaryKey.forIntent("${account.payoutAccountId}|$changeToken")
                // Marked working again because a retry can reach finish directly, after the
                // earlier call had cleared the flag.
                updateCheck { it.copy(working = true, failure = null) }
                viewModelScope.launch {
                    // The account's version goes with the request alongside the idempotency key.
                    val r = graph.container.payoutAccounts.makePrimary(
                        account.payoutAccountId,
                        key,
                        PayoutAccountsMakePrimaryRequest(changeToken),
                        account.version,
                    )
                    if (r is ApiResult.Ok) {
                        primaryKey.done()
                        // Drop the request once the change completes, so a later visit doesn't start
                        // as make-primary again.
                        graph.drafts.clear(PayoutAccountsMakePrimaryRequest::class)
                        // From here on the screen shows the change that make-primary returned, not
                        // the route value.
                        changeId = r.value.payoutAccountChange.changeId
                        // A null check moves the screen into change view mode, where Continue
                        // leaves and Retry reloads or cancels.
                        ui.update { it.copy(check = null, change = Loadable.Loading) }
                        loadChange()
                    } else if (r is ApiResult.Problem) {
                        // The server answered, so the key is released.
                        primaryKey.done()
                        updateCheck { it.copy(working = false, failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM)) }
                    } else {
                        // Without a server answer the key is not released, so a retry of the same
                        // account and token reuses it.
                        updateCheck { it.copy(working = false, failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM)) }
                    }
                }
            }
        }
    }

    /** Cancels the shown change and keeps the cancellation with it. */
    private fun cancelChange() {
        // Only a loaded change can be cancelled, and not while a cancel is already in flight.
        val detail = (ui.value.change as? Loadable.Ready)?.value ?: return
        if (ui.value.cancelling) return
        // The key is bound to the change being cancelled.
        val key = cancelKey.forIntent(detail.change.changeId)
        ui.update { it.copy(cancelling = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.payoutAccounts.cancelAccountChange(
                detail.change.changeId,
                key,
                PayoutAccountsCancelRequest(),
            )
            // On success the cancellation result is stored inside the shown change instead of
            // reloading it.
            if (r is ApiResult.Ok) {
                cancelKey.done()
                ui.update {
                    it.copy(
                        cancelling = false,
                        change = Loadable.Ready(detail.copy(cancelled = r.value)),
                    )
                }
            } else if (r is ApiResult.Problem) {
                // The server answered, so the key is released.
                cancelKey.done()
                ui.update { it.copy(cancelling = false, failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM)) }
            } else {
                // The key stays held after a failure that is not a server Problem, so Retry
                // cancels with the same key.
                ui.update { it.copy(cancelling = false, failure = failureOf(r, ScreenId.ACCT_CHANGE_CONFIRM)) }
            }
        }
    }

    companion object {
        /**
         * Digits in a one-time code; a code of this length is verified automatically.
         */
        const val CODE_LENGTH = 6

        // The device passcode that step-up confirms.
        const val PASSCODE_LENGTH = 6

        /**
         * Step-up purpose sent with the digest for starting an account change.
         */
        private const val PURPOSE = "payout_account_change"

        /** The payout hold after an account change in whole hours, and whether the config value is
         *  still unconfirmed; null when unset, unparseable or not positive. */
        fun holdHours(graph: AppGraph): Pair<Long, Boolean>? {
            // Both the config entry and its text are needed: the entry supplies the confirmed
            // flag, the text the duration.
            val v = graph.config?.value("payout.pauseAfterAccountChange") ?: return null
            val iso = graph.config?.text("payout.pauseAfterAccountChange") ?: return null
            // A parse failure gives null, and toHours truncates: 5,400,000 ms is 1 hour, while
            // 1,800,000 ms is 0 hours and so null.
            val hours = runCatching { Duration.ofMillis(Durations.ms(iso)).toHours() }.getOrNull()?.takeIf { it > 0 } ?: return null
            // The second value is true when the config entry is not confirmed.
            return hours to !v.confirmed
        }
    }
}

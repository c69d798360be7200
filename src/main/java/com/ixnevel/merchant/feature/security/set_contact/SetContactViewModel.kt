/*
 * Runs the change-phone-or-email screen from one `MutableStateFlow`. Screen events enter through
 * `onEvent`, which edits that state or starts server calls. `begin` opens a flow on the server,
 * and `send` and `verify` then work through its channels in `flow.order`. `finish` runs once the
 * last code is accepted. `send` and `verify` do nothing until `begin` has stored a flow. The
 * `verified` counter and `last` are shared across these coroutines and only change after a
 * successful verification.
 */
package com.ixnevel.merchant.feature.security.set_contact

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthFlowVerified
import com.ixnevel.merchant.core.net.gen.AuthSendFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.AuthVerifyFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequest
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequestChannel
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The whole "change phone or email" screen in one ViewModel. The typed value starts a
 * contact-change flow on the server; each code of that flow is then verified in the
 * order the server gives, and once the flow is complete the confirmation screen opens.
 */
class SetContactViewModel(
    graph: AppGraph,
    channel: MeContactChangeRequestChannel,
    private val screen: ScreenId,
) : ScreenViewModel(graph) {

    /**
     * Holds the most recent successful verification result. `finish` hands it to `graph.drafts`.
     */
    private var last: AuthFlowVerified? = null
    /**
     * Counts the codes accepted in the current flow and doubles as the index of the next channel
     * in `flow.order`. Each successful start resets it to 0.
     */
    private var verified = 0
    private val ui: MutableStateFlow<ContactChangeUi>
    val state: StateFlow<ContactChangeUi>

    init {
        // This config value is only shown until a flow starts. After that, the flow's
        // `payoutPauseHours` replaces it and the value is no longer marked as estimated.
        val hours = holdHours(graph)
        // When the role may not use this screen, the state is marked refused, and `begin` then
        // never contacts the server.
        val gated = !RouteGate.allowed(screen.wireframeId, graph.session.role)
        ui = MutableStateFlow(
            ContactChangeUi(
                channel = channel,
                payoutHours = hours?.first,
                payoutHoursEstimated = hours?.second == true,
                refused = gated,
            ),
        )
        state = ui.asStateFlow()
    }

    fun onEvent(e: ContactChangeEvent) {
        when (e) {
            is ContactChangeEvent.Value ->
                ui.update { it.copy(value = e.text, invalid = false, problem = null, failure = null) }
            ContactChangeEvent.Send -> begin()
            is ContactChangeEvent.Code -> {
                // Non-digits are dropped and the result is cut to six digits, so "12-34 56 7"
                // becomes "123456". The early return stops the same text from triggering a second
                // verification.
                val digits = e.text.filter(Char::isDigit).take(CODE_LENGTH)
                if (digits == ui.value.code) return
                ui.update { it.copy(code = digits, codeProblem = null, failure = null) }
                // The code is verified as soon as the sixth digit arrives, with no need for a
                // separate Verify event.
                if (digits.length == CODE_LENGTH) verify()
            }
            ContactChangeEvent.Verify -> verify()
            // Resending reuses the current step's channel and position. It does nothing before a
            // step exists.
            ContactChangeEvent.Resend -> ui.value.step?.let { send(it.channel, it.position, it.total) }
            ContactChangeEvent.Fix -> ui.update { it.copy(problem = null, failure = null) }
            ContactChangeEvent.Back -> back()
            // Retry repeats the stage that failed: the start if there is no step, the send if the
            // step has no destination, and otherwise the verification.
            ContactChangeEvent.Retry -> {
                val step = ui.value.step
                when {
                    step == null -> begin()
                    step.sentTo == null -> send(step.channel, step.position, step.total)
                    else -> verify()
                }
            }
            ContactChangeEvent.SignIn -> signInAgain()
        }
    }

    /**
     * The value as sent to the server. An email is the trimmed string itself. A phone
     * keeps only its digits and is written as `+92` followed by the local number, so a
     * leading `92` (12 digits) or `0` (11 digits) is dropped first.
     */
    private fun wire(channel: MeContactChangeRequestChannel, typed: String): String =
        if (channel == MeContactChangeRequestChannel.Email) {
            // Email addresses are only trimmed. Case and format are left as typed.
            typed.trim()
        } else {
            val digits = typed.filter(Char::isDigit).let {
                when {
                    // For example, "92 300 1234567" becomes 12 digits starting with 92 and is
                    // reduced to "3001234567", giving "+923001234567".
                    it.length == 12 && it.startsWith("92") -> it.drop(2)
                    // For example, "0300-1234567" gives 11 digits with a leading 0 and also
                    // becomes "+923001234567". Any other length is kept whole after the prefix.
                    it.length == 11 && it.startsWith("0") -> it.drop(1)
                    else -> it
                }
            }
            "+92$digits"
        }

    /**
     * Starts the contact change with the typed value. A blank value is only flagged and
     * never sent; nothing is sent while a start is running or the screen is refused.
     */
    private fun begin() {
        val s = ui.value
        // The starting flag blocks a second start while one request is still pending.
        if (s.starting || s.refused) return
        if (s.value.isBlank()) {
            ui.update { it.copy(invalid = true) }
            return
        }
        ui.update { it.copy(starting = true, problem = null, failure = null) }
        viewModelScope.launch {
            // The request uses the snapshot `s` taken when the start began, so edits made while it
            // runs are not sent.
            val r = graph.container.me.startContactChange(
                MeContactChangeRequest(s.channel, wire(s.channel, s.value)),
            )
            when (r) {
                is ApiResult.Ok -> {
                    val flow = r.value
                    // Restarting resets the counter, so the new flow is walked from its first
                    // channel.
                    verified = 0
                    // If the order is empty, the first channel falls back to SMS and the total is
                    // raised to 1, so the screen shows step 1 of 1. The masked destination comes
                    // from the matching step and is null when no step matches.
                    val channel = flow.order.firstOrNull() ?: AuthChannel.Sms
                    val step = flow.steps.firstOrNull { it.channel == channel }
                    ui.update {
                        it.copy(
                            starting = false,
                            flow = flow,
                            step = CodeStep(channel, 1, flow.order.size.coerceAtLeast(1), step?.destinationMasked),
                            code = "",
                            payoutHours = flow.payoutPauseHours.toLong(),
                            payoutHoursEstimated = false,
                        )
                    }
                }
                is ApiResult.Problem -> ui.update {
                    // Codes listed in `CONTACT_PROBLEMS` are shown on the input itself and cleared
                    // by Fix or by editing. Any other problem becomes a general failure.
                    if (r.code in CONTACT_PROBLEMS) it.copy(starting = false, problem = r)
                    else it.copy(starting = false, failure = failureOf(r, screen))
                }
                else -> ui.update { it.copy(starting = false, failure = failureOf(r, screen)) }
            }
        }
    }

    /** Asks the server to send the code for [channel], the [position]-th of [total] steps. */
    private fun send(channel: AuthChannel, position: Int, total: Int) {
        // Without a started flow there is nothing to send a code for.
        val flowId = ui.value.flow?.flowId ?: return
        ui.update { it.copy(codeProblem = null, working = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.sendFlowCode(flowId, AuthSendFlowCodeRequest(channel))
            when (r) {
                is ApiResult.Ok -> ui.update {
                    // A successful send replaces the step with the new position and the address
                    // the code went to, and clears the typed code.
                    it.copy(
                        step = CodeStep(channel, position, total, r.value.sentTo),
                        code = "",
                        working = false,
                    )
                }
                is ApiResult.Problem -> ui.update {
                    // A lock sets a step with no destination, so a later Retry resends instead of
                    // verifying. "Too soon" keeps the current step as it is.
                    when (r.code) {
                        "resend-too-soon" ->
                            it.copy(codeProblem = CodeProblem.TooSoon, working = false)
                        "code-locked" ->
                            it.copy(
                                step = CodeStep(channel, position, total, null),
                                codeProblem = CodeProblem.Locked(r.textExtension("lockedUntil")),
                                working = false,
                            )
                        else ->
                            it.copy(
                                step = it.step?.takeIf { s -> s.channel == channel && s.position == position }
                                    ?: CodeStep(channel, position, total, null),
                                working = false,
                                failure = failureOf(r, screen),
                            )
                    }
                }
                else -> ui.update {
                    // Network or other failures keep the existing step when it is for this
                    // channel, or create one for this channel, so Retry and Resend act on it.
                    it.copy(
                        step = it.step?.takeIf { s -> s.channel == channel && s.position == position }
                            ?: CodeStep(channel, position, total, null),
                        working = false,
                        failure = failureOf(r, screen),
                    )
                }
            }
        }
    }

    /**
     * Verifies the typed code for the current step. On success the next channel in the
     * flow's order gets its code, unless the server reports the flow complete or both
     * channels verified, in which case the change is finished.
     */
    private fun verify() {
        val s = ui.value
        val step = s.step ?: return
        val flow = s.flow ?: return
        // Verification needs exactly six digits and no request in progress. This stops auto-verify
        // and a Verify event from both firing for one code.
        if (s.working || s.code.length != CODE_LENGTH) return
        ui.update { it.copy(codeProblem = null, working = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.verifyFlowCode(
                flow.flowId,
                AuthVerifyFlowCodeRequest(step.channel, s.code),
            )
            when (r) {
                is ApiResult.Ok -> {
                    val result = r.value
                    // An Ok reply that is not verified counts as a wrong code with an unknown
                    // number of attempts left.
                    if (!result.verified) {
                        ui.update { it.copy(code = "", codeProblem = CodeProblem.Wrong(null), working = false) }
                        return@launch
                    }
                    verified += 1
                    last = result
                    // For example, with order [Sms, Email], the first success sets `verified` to
                    // 1. Email is then sent as step 2 of 2. After the second success,
                    // `getOrNull(2)` is null and the change finishes.
                    val nextChannel = flow.order.getOrNull(verified)
                    if (nextChannel != null && !result.completed && result.bothVerified != true) {
                        // The server can end the flow early by reporting it complete or both
                        // channels verified, even when `flow.order` still lists more channels.
                        // The accepted code is not the next channel's, so it leaves the field.
                        ui.update { it.copy(code = "") }
                        send(nextChannel, verified + 1, flow.order.size)
                    } else {
                        finish()
                    }
                }
                is ApiResult.Problem -> ui.update {
                    // Every verification problem clears the typed code, so the next six digits
                    // trigger a fresh attempt.
                    when (r.code) {
                        "wrong-code" -> it.copy(
                            code = "",
                            codeProblem = CodeProblem.Wrong(r.intExtension("attemptsLeft")),
                            working = false,
                        )
                        "code-expired" -> it.copy(code = "", codeProblem = CodeProblem.Expired, working = false)
                        "code-locked" -> it.copy(
                            code = "",
                            codeProblem = CodeProblem.Locked(r.textExtension("lockedUntil")),
                            working = false,
                        )
                        else -> it.copy(code = "", working = false, failure = failureOf(r, screen))
                    }
                }
                else -> ui.update { it.copy(working = false, failure = failureOf(r, screen)) }
            }
        }
    }

    /** Stores the last verification result, clears the typed code and opens the confirmation screen. */
    private fun finish() {
        // The stored result is put in drafts before navigating, so the confirmation screen can
        // read it.
        last?.let(graph.drafts::put)
        // The confirmation names the changed leg from the flow's type when the verify carries none.
        ui.value.flow?.let(graph.drafts::put)
        ui.update { it.copy(code = "", working = false) }
        open(ScreenId.CONTACT_CHANGED)
    }

    companion object {

        /** Number of digits in a verification code. */
        const val CODE_LENGTH: Int = 6

        /**
         * The payout hold after a contact change, in hours, read from config, paired with
         * whether that value is unconfirmed. Null when the value is missing, cannot be
         * parsed as a duration, or is not positive.
         */
        fun holdHours(graph: AppGraph): Pair<Long, Boolean>? {
            // Both the raw value and its text are required. The value supplies the confirmed flag
            // and the text supplies the duration.
            val value = graph.config?.value("payout.pauseAfterAccountChange") ?: return null
            val iso = graph.config?.text("payout.pauseAfterAccountChange") ?: return null
            // A parse error becomes null. `toHours` truncates, so 90 minutes gives 1 while 30
            // minutes gives 0, which the positive filter turns into null.
            val hours = runCatching { Duration.ofMillis(Durations.ms(iso)).toHours() }
                .getOrNull()
                ?.takeIf { it > 0 }
            // The second element is true when the config value is not confirmed. It becomes
            // `payoutHoursEstimated`.
            return hours?.let { it to !value.confirmed }
        }
    }
}

/** Problem codes that concern the entered contact. */
private val CONTACT_PROBLEMS = setOf(
    "me-contact-in-use",
    "invalid-destination",
    "same-as-current",
    "mobile-invalid",
    "email-invalid",
    "invalid-format",
    "validation-failed",
)

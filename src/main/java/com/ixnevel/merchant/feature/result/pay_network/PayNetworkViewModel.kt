/*
 * Drives the screen shown when a card payment's outcome is unknown: it loads the payment and
 * builds a NetworkView, and lets the merchant ask the server to resolve the payment. The ui flow
 * carries the rendered view. The outcome field keeps the check state (phase, busy flag, count,
 * note) separately, so it survives reloads and is folded back into a Ready view. A check must
 * follow a successful load, because checkNow does nothing until load has created outcome. Each
 * check updates outcome through set and opens the matching result screen once the phase is
 * decided, with the tap's saved answer brought in line with it.
 */
package com.ixnevel.merchant.feature.result.pay_network

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.PaymentUi
import com.ixnevel.merchant.core.net.PaymentUiState
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.PaymentResolution
import com.ixnevel.merchant.core.net.gen.PaymentResolveRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCustomerCharged
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.UnknownOutcomeController
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
import com.ixnevel.merchant.feature.result.result_kit.Writes
import com.ixnevel.merchant.feature.tap.tap_ready.TapOutcome
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * PayNetwork — Result: the payment's outcome is unknown. Current status is read
 * from GET. "Check now" asks the server to resolve the payment and routes to the
 * matching result screen once the outcome is known; after an unknown answer the
 * next check retries under the same key. SignIn routes to the gate.
 */
class PayNetworkViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(PayNetworkUi(Loadable.Loading))
    val state: StateFlow<PayNetworkUi> = ui.asStateFlow()

    private var outcome: OutcomeState? = null
    private var retrySameKey = false

    override fun load() {
        // A reload leaves Ready content on screen instead of switching back to the spinner.
        if (ui.value.loaded !is Loadable.Ready) ui.value = PayNetworkUi(Loadable.Loading)
        viewModelScope.launch {
            val result = graph.container.payments.getPayment(paymentId)
            val loaded = when (result) {
                is ApiResult.Ok -> {
                    val p = result.value
                    val facts = ResultKit.facts(p, graph.drafts.get(PaymentsCardAttemptResult::class))
                    // When the payment status maps to no phase, a FAILED status is treated as not
                    // charged and anything else keeps checking.
                    val phase = UnknownOutcomeController.phaseOfPayment(p.status)
                        ?: if (PaymentUi.of(p.status) == PaymentUiState.FAILED) Phase.NOT_CHARGED else Phase.CHECKING
                    // This is null when there is no config or no window value; otherwise it is
                    // whole minutes, so 900000 ms becomes 15.
                    val minutes = graph.config?.let {
                        if (it.value("payments.unknownReversalWindow") != null)
                            TimeUnit.MILLISECONDS.toMinutes(it.durationMs("payments.unknownReversalWindow"))
                        else null
                    }
                    // The outcome is built from the payment only on the first successful load, so
                    // a later Retry keeps the existing check count and note.
                    val current = outcome ?: OutcomeState(phase).also { outcome = it }
                    // This is true only when the window value exists and is marked unconfirmed; a
                    // missing value gives false.
                    val unconfirmed = graph.config?.value("payments.unknownReversalWindow")?.confirmed == false
                    ApiResult.Ok(
                        NetworkView(facts, current, minutes, unconfirmed),
                        result.status, result.replayed, result.requestId,
                    )
                }
                is ApiResult.Problem -> result
                is ApiResult.Unknown -> result
                is ApiResult.Offline -> result
                is ApiResult.Invalid -> result
            }.toLoadable(ScreenId.PAY_NETWORK)
            ui.value = PayNetworkUi(loaded)
        }
    }

    fun onEvent(e: PayNetworkEvent) = when (e) {
        PayNetworkEvent.CheckNow -> checkNow()
        PayNetworkEvent.Retry -> load()
        PayNetworkEvent.SignIn -> signInAgain()
    }

    private fun set(next: OutcomeState) {
        outcome = next
        // If the screen is not Ready, only the field changes, and the next successful load picks
        // it up through outcome.
        ui.value = PayNetworkUi((ui.value.loaded as? Loadable.Ready)?.let { Loadable.Ready(it.value.copy(outcome = next)) } ?: ui.value.loaded)
    }

    private fun checkNow() {
        // Checks are ignored before the first load, while one is in flight, or once the phase has
        // left CHECKING.
        val cur = outcome ?: return
        if (cur.busy || cur.phase != Phase.CHECKING) return
        set(cur.copy(busy = true))
        viewModelScope.launch {
            val attemptId = graph.drafts.get(PaymentsCardAttemptStarted::class)?.cardAttempt?.cardAttemptId
            val spec = Writes.spec(
                graph, "payments.resolvePayment", mapOf("paymentId" to paymentId),
                mapOf("paymentId" to paymentId),
                apiJson.encodeToJsonElement(PaymentResolveRequest.serializer(), PaymentResolveRequest(attemptId)),
            )
            if (spec == null) { signInAgain(); return@launch }
            val writer = graph.moneyWriter()
            // After an Unknown write, the next check replays the same request key through
            // tryAgain; any other result switches back to a fresh submit.
            val result = if (retrySameKey) writer.tryAgain(spec) else writer.submit(spec)
            retrySameKey = result is WriteResult.Unknown
            // Only answered checks advance the count: with two checks, a still-unknown answer
            // gives three, while no answer or a problem stays at two.
            val checks = cur.checks + 1
            when (result) {
                is WriteResult.Success -> {
                    val resolution = Writes.decode(result, PaymentResolution.serializer())
                    val phase = resolution?.let { UnknownOutcomeController.phaseOf(it.status) }
                    when {
                        // A success whose body cannot be decoded is reported as a problem and is
                        // not counted.
                        resolution == null -> set(OutcomeState(Phase.CHECKING, checks = cur.checks, note = Note.PROBLEM))
                        // Here phase is non-null because resolution was decoded, so the else
                        // branch is reached only with a decided phase.
                        phase == Phase.CHECKING -> set(OutcomeState(Phase.CHECKING, checks = checks, note = Note.STILL_UNKNOWN))
                        else -> {
                            settleTap(resolution)
                            set(OutcomeState(phase!!, checks = checks))
                            goToResult(phase)
                        }
                    }
                }
                is WriteResult.Unknown, is WriteResult.Checking ->
                    set(OutcomeState(Phase.CHECKING, checks = cur.checks, note = Note.NO_ANSWER))
                else -> set(OutcomeState(Phase.CHECKING, checks = cur.checks, note = Note.PROBLEM))
            }
        }
    }

    /**
     * The tap's own answer left the charge unknown, and the result screens prefer it to the
     * payment's status; the settled check now answers for it, so they say what the bank decided.
     */
    private fun settleTap(resolution: PaymentResolution) {
        val tap = graph.drafts.get(TapOutcome::class)?.takeIf { it.paymentId == paymentId } ?: return
        val charged = PaymentsCustomerCharged.entries.firstOrNull { it.wire == resolution.customerCharged.wire }
            ?: PaymentsCustomerCharged.Unknown
        val attempt = tap.result.cardAttempt.copy(customerCharged = charged)
        graph.drafts.put(tap.copy(result = tap.result.copy(cardAttempt = attempt)))
    }

    /**
     * REVERSAL_FAILED and CHECKING have no result screen here, so the merchant stays on this
     * screen with the state that was just set.
     */
    private fun goToResult(phase: Phase) = when (phase) {
        Phase.SUCCESS -> open(ScreenId.PAY_SUCCESS, paymentId)
        Phase.REVERSED -> open(ScreenId.TXN_REVERSED, paymentId)
        Phase.NOT_CHARGED -> open(ScreenId.PAY_FAILED, paymentId)
        Phase.REVERSAL_FAILED, Phase.CHECKING -> Unit
    }
}

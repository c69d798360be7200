/*
 * Loads one payment by id and shows it here only when it is reversed or its outcome is unknown;
 * any other status is handed off to another screen. All screen state lives in `ui`, which holds
 * the loaded view and, while the outcome is unknown, an `OutcomeState`. From the unknown state,
 * only `checkStatus` moves things on. It sends a resolve write through the money writer, and
 * `retrySameKey` carries over between checks so that an unanswered write is retried rather than
 * resubmitted. `chargeAgain` resets the payment drafts, seeds a new create request and opens
 * method selection.
 */
package com.ixnevel.merchant.feature.result.txn_reversed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentResolution
import com.ixnevel.merchant.core.net.gen.PaymentResolveRequest
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.UnknownOutcomeController
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.Flags
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.feature.result.result_kit.Writes
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Config key for the reversal window, read as a duration in milliseconds.
 */
private const val WINDOW_KEY = "payments.unknownReversalWindow"

/** Flag holding the policy for payments whose approval outcome is unknown. */
const val POLICY_FLAG = "pay.unknownApprovedPolicy"

/**
 * Shows a reversed payment. While the outcome is unknown the only action is a
 * status check that asks the server to resolve the payment.
 */
class TxnReversedViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    /**
     * Holds the screen state: the load result and, separately, the unknown outcome, which survives
     * reloads.
     */
    private val ui = MutableStateFlow(TxnReversedUi(Loadable.Loading))
    val state: StateFlow<TxnReversedUi> = ui.asStateFlow()

    /**
     * Set after an unknown write result, so the next check retries the same
     * write instead of submitting a new one.
     */
    private var retrySameKey = false

    override fun load() {
        // Loading is shown only when nothing has loaded yet, so a reload after Retry or a resolved
        // check keeps the current view visible.
        if (ui.value.loaded !is Loadable.Ready) ui.update { TxnReversedUi(Loadable.Loading) }
        viewModelScope.launch {
            // If a reload fails, the view that is already shown stays; the failure state appears
            // only when nothing loaded yet.
            when (val r = graph.container.payments.getPayment(paymentId)) {
                is ApiResult.Ok -> read(r.value)
                else ->
                    ui.update { s ->
                        if (s.loaded is Loadable.Ready) s
                        else TxnReversedUi(
                            Loadable.Failed(ScreenStates.of(r, ScreenId.TXN_REVERSED.wireframeId))
                        )
                    }
            }
        }
    }

    private fun read(d: PaymentDetail) {
        when (d.status) {
            PaymentStatus.Reversed ->
                ui.update { TxnReversedUi(Loadable.Ready(view(d))) }

            // Any existing outcome state is kept, so checks and notes survive a reload; otherwise
            // checking starts fresh.
            PaymentStatus.Unknown,
            PaymentStatus.UnknownValue ->
                ui.update { TxnReversedUi(Loadable.Ready(view(d)),
                    it.unknown ?: OutcomeState(Phase.CHECKING)) }

            // Any other status with no route from `ResultRoute` leaves `ui` unchanged.
            PaymentStatus.Open -> open(ScreenId.PAY_PROCESSING, paymentId)
            else -> ResultRoute.of(d.status)?.let { open(it, paymentId) }
        }
    }

    private fun view(d: PaymentDetail): ReversedView {
        val config = graph.config
        // No window is shown unless the config actually sets one.
        val window = config?.value(WINDOW_KEY)
        // The window needs a config, a value for the key and that value set. `toMinutes`
        // truncates, so 90000 ms becomes 1 minute.
        val windowMinutes = if (config != null && window != null && !window.isNotSet)
            TimeUnit.MILLISECONDS.toMinutes(config.durationMs(WINDOW_KEY))
        else
            null
        // `windowUnconfirmed` does not depend on `isNotSet`, so a window that is not set can still
        // be flagged as unconfirmed.
        return ReversedView(
            detail = d,
            policy = Flags.read(POLICY_FLAG, config?.text(POLICY_FLAG)),
            oq = Flags.declared.firstOrNull { it.key == POLICY_FLAG }?.oq,
            windowMinutes = windowMinutes,
            windowUnconfirmed = window != null && !window.confirmed,
        )
    }

    fun onEvent(e: TxnReversedEvent) {
        when (e) {
            is TxnReversedEvent.ChargeAgain -> chargeAgain()
            is TxnReversedEvent.Home -> restart(ScreenId.HOME)
            is TxnReversedEvent.ShowCustomer -> open(ScreenId.RECEIPT_DECLINED, paymentId)
            is TxnReversedEvent.CheckStatus -> checkStatus()
            is TxnReversedEvent.Retry -> load()
            is TxnReversedEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Starts a new payment for the reversed one's amount. Only allowed when the
     * payment is reversed and no unknown outcome is pending.
     */
    private fun chargeAgain() {
        // Returns early unless the payment has loaded.
        val ready = ui.value.loaded as? Loadable.Ready<ReversedView> ?: return
        val view = ready.value ?: return
        // While the outcome is unknown, the only action is `CheckStatus`.
        if (ui.value.unknown != null) return
        val old = view.detail
        // The status is checked again here because an unknown payment is also shown as Ready.
        if (old.status != PaymentStatus.Reversed) return

        val drafts = graph.drafts
        // Drop the drafts of the earlier attempt.
        drafts.clear(PaymentCreated::class)
        drafts.clear(PaymentsCardAttemptStarted::class)
        drafts.clear(PaymentsCardAttemptResult::class)
        // Keep the drafted request if its amount matches; otherwise prefill it
        // from the reversed payment.
        val req = drafts.get(PaymentCreateRequest::class)
        // Only the amount is compared. A drafted request of 1500 against a reversed 1500 is kept
        // as it is, including its own currency, description and order reference.
        val sameTicket = req != null && req.amountMinor == old.amountMinor
        if (!sameTicket) {
            drafts.put(PaymentCreateRequest(
                amountMinor = old.amountMinor,
                currency = old.currency,
                description = old.description,
                orderRef = old.orderRef,
            ))
        }
        // The draft request is in place before method selection opens.
        open(ScreenId.PAY_METHOD)
    }

    // ---- the unknown outcome ------------------------------------------------

    private fun set(next: OutcomeState) = ui.update { it.copy(unknown = next) }

    /**
     * Asks the server to resolve the payment for the drafted card attempt and
     * moves on according to the phase it reports.
     */
    private fun checkStatus() {
        val u = ui.value.unknown ?: return
        // The busy flag stops a second tap from sending another write while one is running. Checks
        // only run in the CHECKING phase.
        if (u.busy || u.phase != Phase.CHECKING) return
        set(u.copy(busy = true))
        viewModelScope.launch {
            // Resolve against the card attempt started for this payment, if any.
            val attemptId = graph.drafts.get(PaymentsCardAttemptStarted::class)?.cardAttempt?.cardAttemptId
            // The attempt id is null when no card attempt was drafted, and it is sent that way.
            val body = apiJson.encodeToJsonElement(
                PaymentResolveRequest.serializer(), PaymentResolveRequest(attemptId),
            )
            val spec = Writes.spec(
                graph,
                "payments.resolvePayment",
                mapOf("paymentId" to paymentId),
                mapOf("paymentId" to paymentId),
                body,
            )
                ?: // No write spec: the user has to sign in again.
                run { signInAgain(); return@launch }
            val mw = graph.moneyWriter()
            // After an unknown result the same write is retried; otherwise a new write is
            // submitted.
            val result = if (retrySameKey) mw.tryAgain(spec) else mw.submit(spec)
            // Set only after an Unknown result. Success, Checking or a failure clears it, so the
            // next check submits a new write.
            retrySameKey = result is WriteResult.Unknown

            // The count is taken from the state read before the write. It grows only when the
            // server answers with a resolution it could decode: with 2 checks done, a
            // still-unknown answer makes 3. No answer or a problem keeps 2.
            val n = u.checks
            when (result) {
                is WriteResult.Success -> {
                    val r = Writes.decode(result, PaymentResolution.serializer())
                    val phase = r?.let { UnknownOutcomeController.phaseOf(it.status) }
                    when {
                        // A success whose body cannot be decoded is shown as a problem and stays
                        // checkable.
                        r == null ->
                            set(OutcomeState(Phase.CHECKING, checks = n, note = Note.PROBLEM))
                        phase == Phase.CHECKING ->
                            set(OutcomeState(Phase.CHECKING, checks = n + 1,
                                note = Note.STILL_UNKNOWN))
                        else -> {
                            // The resolved phase is stored before navigating, so the state
                            // reflects the outcome even if no screen opens.
                            val resolved = phase!!
                            set(OutcomeState(resolved, checks = n + 1))
                            goToResult(resolved)
                        }
                    }
                }
                is WriteResult.Unknown, is WriteResult.Checking ->
                    set(OutcomeState(Phase.CHECKING, checks = n, note = Note.NO_ANSWER))
                else ->
                    set(OutcomeState(Phase.CHECKING, checks = n, note = Note.PROBLEM))
            }
        }
    }

    private fun goToResult(phase: Phase) {
        // Decides where a resolved outcome leads; only `checkStatus` calls this, with a phase
        // other than CHECKING.
        when (phase) {
            // Clear the unknown outcome and reload the payment.
            Phase.REVERSED -> {
                // Clearing first means that, if the reloaded payment still reports unknown, `read`
                // starts a new outcome state instead of keeping the old one.
                ui.update { it.copy(unknown = null) }
                load()
            }
            Phase.SUCCESS -> open(ScreenId.PAY_SUCCESS, paymentId)
            Phase.NOT_CHARGED -> open(ScreenId.PAY_FAILED, paymentId)
            // A failed reversal stays on this screen with its phase set. No check is offered then,
            // because `checkStatus` runs only in CHECKING.
            Phase.REVERSAL_FAILED, Phase.CHECKING -> Unit
        }
    }
}

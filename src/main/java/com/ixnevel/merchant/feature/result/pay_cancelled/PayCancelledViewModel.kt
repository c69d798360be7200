/*
 * Drives the payment-cancelled result screen. Load reads the draft payment id, fetches the
 * payment, maps its UI state to one CancelView and publishes that view through a single state
 * flow. Only the in-progress branch sends a cancel, through the money writer. The cancel's
 * response or error code is then routed back into the same views. The payment id that load stores
 * is what the view-payment and check-status events open later, so those events do nothing until a
 * load has set it. Start again clears the payment drafts before it navigates.
 */
package com.ixnevel.merchant.feature.result.pay_cancelled

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.PaymentUi
import com.ixnevel.merchant.core.net.PaymentUiState
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequestReason
import com.ixnevel.merchant.core.net.gen.PaymentsCancelled
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.result_kit.Charged
import com.ixnevel.merchant.feature.result.result_kit.PaymentFacts
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
import com.ixnevel.merchant.feature.result.result_kit.Writes
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Pay Cancelled: reads the payment and issues the cancel only while it is still
 * [PaymentUiState.IN_PROGRESS].
 *
 * Every load reads the payment and routes to exactly one state:
 *  - not charged, failed, reversed or voided -> the settled view, chosen by whether the
 *    customer was charged.
 *  - [PaymentUiState.SUCCESS] -> already paid, [CancelView.AlreadyPaid].
 *  - [PaymentUiState.CHECKING] -> the "still checking" state without cancelling anything.
 *  - [PaymentUiState.IN_PROGRESS] -> cancel now; on success the view is built from the
 *    cancel response's own charged value.
 *
 * A missing session shows the sign-in state instead of sending the cancel.
 *
 * @param graph the app's services
 */
class PayCancelledViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The flow starts as Loading, and every later write goes through show, which replaces the
     * whole value.
     */
    private val ui = MutableStateFlow(PayCancelledUi(Loadable.Loading))

    /** State the screen renders -- loading, or the one state that applies right now. */
    val state: StateFlow<PayCancelledUi> = ui.asStateFlow()

    private fun show(v: Loadable<CancelView>) = ui.update { PayCancelledUi(v) }

    private var paymentId: String? = null

    /** Read the payment and route to exactly one state; a cancel is only sent while it is in progress. */
    override fun load() {
        // Keeps a Ready view on screen during a reload such as Retry instead of flashing back to
        // Loading; a Loading or Failed value is replaced by Loading.
        if (ui.value.loaded !is Loadable.Ready) show(Loadable.Loading)
        val id = ResultKit.draftPaymentId(graph.drafts)
        // Stored even when null, so after a load without a draft the id-based events have nothing
        // to open.
        paymentId = id
        if (id == null) {
            /* No payment in flight on this device: nothing to cancel and no facts to show. */
            show(Loadable.Ready(CancelView.Cancelled(facts = null)))
            return
        }
        viewModelScope.launch {
            val read = graph.container.payments.getPayment(id)
            // Any non-Ok read becomes a failure state keyed to this screen's wireframe id, and no
            // view is built.
            if (read !is ApiResult.Ok) {
                show(Loadable.Failed(ScreenStates.of(read, ScreenId.PAY_CANCELLED.wireframeId)))
                return@launch
            }
            val payment = read.value
            // The facts combine the fetched payment with the stored card attempt result, if there
            // is one.
            val facts = ResultKit.facts(payment, graph.drafts.get<PaymentsCardAttemptResult>())
            val view = when (PaymentUi.of(payment.status)) {
                /* Already settled -- never issue a cancel; route by whether money was charged. */
                PaymentUiState.NOT_CHARGED, PaymentUiState.FAILED,
                PaymentUiState.REVERSED, PaymentUiState.VOIDED -> settled(facts)
                /* Already paid -- a cancel cannot undo it. */
                PaymentUiState.SUCCESS -> CancelView.AlreadyPaid(paymentId = id)
                /* Outcome unknown -- no cancel here; only a status re-read can resolve it. */
                PaymentUiState.CHECKING -> CancelView.Checking(paymentId = id)
                // A null from cancel means a failure state was already shown, so the launch
                // returns without overwriting it.
                PaymentUiState.IN_PROGRESS -> cancel(id, facts) ?: return@launch
            }
            show(Loadable.Ready(view))
        }
    }

    /** The settled states: "No money was charged" needs Charged.NO; otherwise paid or checking. */
    private fun settled(facts: PaymentFacts): CancelView = when (facts.charged) {
        // Each Charged value maps to one view; for example, CHECKING gives Checking with the
        // facts' own payment id.
        Charged.NO -> CancelView.Cancelled(facts)
        Charged.YES -> CancelView.AlreadyPaid(facts.paymentId)
        Charged.CHECKING -> CancelView.Checking(facts.paymentId)
    }

    /**
     * Sends the merchant cancel. Returns the view to show on success or on a known error code,
     * or null after showing a failure state.
     */
    private suspend fun cancel(id: String, facts: PaymentFacts): CancelView? {
        // A null spec is taken to mean there is no session.
        val spec = Writes.spec(
            graph,
            operation = "payments.cancelPayment",
            path = mapOf("paymentId" to id),
            scope = mapOf("paymentId" to id),
            // The cancel reason travels in the request body.
            body = apiJson.encodeToJsonElement(
                PaymentsCancelRequest.serializer(),
                PaymentsCancelRequest(reason = PaymentsCancelRequestReason.MerchantCancelled),
            ),
        )
        // No spec means no session to write with: ask the cashier to sign in again.
            ?: run { show(Loadable.Failed(ScreenState.SignIn(ScreenId.PAY_CANCELLED.wireframeId))); return null }
        val result = graph.moneyWriter().submit(spec)
        if (result is WriteResult.Success) {
            // Decode can yield null; customerCharged is then null and falls through to CHECKING.
            val cancelled = Writes.decode(result, PaymentsCancelled.serializer())
            // Only the exact strings "yes" and "no" count as definite; any other value, or a
            // missing payment, is treated as still checking.
            val charged = when (cancelled?.payment?.customerCharged) {
                "yes" -> Charged.YES
                "no" -> Charged.NO
                else -> Charged.CHECKING
            }
            // Status is forced to Cancelled and charged comes from the response, so a
            // customerCharged of "no" gives the Cancelled view with the loaded facts.
            return settled(facts.copy(status = PaymentStatus.Cancelled, charged = charged))
        }
        // Known error codes each return a view; any other code falls through to the generic state
        // mapping below.
        when (Writes.code(result)) {
            /* The payment went through before the cancel -- it cannot be undone. */
            "already-paid" -> return CancelView.AlreadyPaid(id)
            /* A card authorisation is in flight -- the cancel cannot go out. */
            "authorisation-in-progress" -> return CancelView.Authorising(id)
            /* A prior money write's outcome is still unknown -- only status can resolve it. */
            "attempt-outcome-unknown" -> return CancelView.Checking(id)
        }
        val state = Writes.state(result, ScreenId.PAY_CANCELLED)
        // A generic Checking state is shown as the Checking view rather than as a failure.
        if (state == ScreenState.Checking) return CancelView.Checking(id)
        show(Loadable.Failed(state))
        return null
    }

    /** Wire cancel-row taps to their navigation. */
    fun onEvent(e: PayCancelledEvent) {
        when (e) {
            PayCancelledEvent.StartAgain -> startAgain()
            PayCancelledEvent.Home -> restart(ScreenId.HOME)
            // Both open events need the id from the last load; when there is none, they are
            // ignored.
            PayCancelledEvent.ViewPayment -> paymentId?.let { open(ScreenId.PAY_SUCCESS, it) }
            PayCancelledEvent.CheckStatus -> paymentId?.let { open(ScreenId.PAY_NETWORK, it) }
            // Retry reruns the whole load and re-reads the payment, so a cancel is sent again only
            // if the payment is still in progress.
            PayCancelledEvent.Retry -> load()
            PayCancelledEvent.SignIn -> signInAgain()
        }
    }

    /** Start again: drop the created payment and the old card attempt, then open PAY_METHOD
     *  with nothing of the old payment left behind. */
    private fun startAgain() {
        // The created payment, card attempt and attempt result are all cleared before PAY_METHOD
        // opens, so the new flow carries none of the old payment's drafts.
        graph.drafts.clear<PaymentCreated>()
        graph.drafts.clear<PaymentsCardAttemptStarted>()
        graph.drafts.clear<PaymentsCardAttemptResult>()
        open(ScreenId.PAY_METHOD)
    }
}

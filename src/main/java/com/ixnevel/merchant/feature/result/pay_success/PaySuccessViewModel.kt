/*
 * Drives the successful-payment result screen: load reads the payment and read dispatches on its
 * status to show it, offer a status check, or navigate elsewhere. All screen data lives in one
 * MutableStateFlow, exposed read-only as state; onEvent either edits it directly or launches
 * coroutine work in viewModelScope. Receipt sends go through the receipts API with a per-channel
 * idempotency key kept in sendKeys between attempts. Status checks go through the shared
 * PaymentInquiry, and a SUCCESS phase loops back into load.
 */
package com.ixnevel.merchant.feature.result.pay_success

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentDetailReceiptSentChannel
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import com.ixnevel.merchant.core.net.gen.ReceiptsKind
import com.ixnevel.merchant.core.net.gen.ReceiptsSendRequest
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * `PAY-SUCCESS` — the result screen for a successful payment.
 *
 * The payment is read from the server; a receipt that was already sent with it
 * replaces the "send a receipt" prompt. A `CASHIER` is not shown the payout card
 * ([PaySuccessUi.showPayout]).
 *
 * **Send, one channel.** [sendReceipt] takes the destination from the customer
 * on the sale draft; without one it opens the receipt send screen instead.
 *
 * If the payment outcome is not known yet, a status check is offered and handed
 * to [PaymentInquiry]; the resulting phase decides whether to re-read the payment
 * or route to another result screen.
 */
class PaySuccessViewModel(graph: AppGraph, private val paymentId: String) : ScreenViewModel(graph) {

    /**
     * showPayout is fixed from the session role once, at construction; nothing here recomputes
     * it later.
     */
    private val ui = MutableStateFlow(PaySuccessUi(showPayout = graph.session.role != Role.CASHIER))
    val state: StateFlow<PaySuccessUi> = ui.asStateFlow()

    /**
     * One PaymentInquiry per view model, shared by every checkStatus call.
     */
    private val inquiry = PaymentInquiry(graph)

    /** The idempotency key of each channel's receipt send. Reused on a retry
     *  after a send that got no answer, so it is not sent twice. Cleared once
     *  the server answers. */
    private val sendKeys = mutableMapOf<ReceiptsChannel, String>()

    // One payment read. A failure keeps an already shown payment and only
    // surfaces the error state.
    override fun load() {
        // Loading is only set when no payment is shown yet, so a reload from Retry or a SUCCESS
        // check keeps the current content on screen.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val r = readPayment(graph, paymentId)
            if (r is ApiResult.Ok) {
                read(r.value)
            } else {
                ui.update {
                    // With a payment already shown, the error goes into state as an overlay;
                    // otherwise loaded becomes Failed and replaces the whole screen.
                    if (it.loaded is Loadable.Ready) {
                        it.copy(state = ScreenStates.of(r, ScreenId.PAY_SUCCESS.wireframeId))
                    } else {
                        it.copy(loaded = Loadable.Failed(ScreenStates.of(r, ScreenId.PAY_SUCCESS.wireframeId)))
                    }
                }
            }
        }
    }

    private fun read(view: PaymentView) {
        when (view.status) {
            // Still open: the processing screen follows it.
            PaymentStatus.Open -> open(ScreenId.PAY_PROCESSING, paymentId)
            // Outcome unknown: offer a status check.
            PaymentStatus.Unknown, PaymentStatus.UnknownValue -> ui.update {
                // The elvis keeps an existing OutcomeState across re-reads, so its busy flag and
                // phase survive; only the first read into Unknown starts at CHECKING.
                it.copy(loaded = Loadable.Ready(view), unknown = it.unknown ?: OutcomeState(Phase.CHECKING))
            }
            // A receipt already sent with the payment replaces the prompt.
            PaymentStatus.Succeeded -> {
                val sent = view.detail.receipt?.sent
                ui.update {
                    // Only an Ask row is replaced; a Sent, Sending or Declined row already set
                    // here wins. For example, after NoReceipt the row stays Declined even if the
                    // read reports a sent receipt.
                    val receipt = if (it.receipt is ReceiptRow.Ask && sent != null)
                        ReceiptRow.Sent(sent.channel.toReceiptsChannel(), sent.maskedDestination, sent.auto)
                    else it.receipt
                    // Clearing unknown and state ends any status check and error overlay once the
                    // payment reads as Succeeded.
                    it.copy(loaded = Loadable.Ready(view), unknown = null, state = null, receipt = receipt)
                }
            }
            // Any other status belongs to another result screen.
            else -> ResultRoute.of(view.status)?.let { open(it, paymentId) }
        }
    }

    /**
     * Only Email maps to Email; every other wire value, including unrecognised ones, becomes Sms.
     */
    private fun PaymentDetailReceiptSentChannel.toReceiptsChannel(): ReceiptsChannel = when (this) {
        PaymentDetailReceiptSentChannel.Email -> ReceiptsChannel.Email
        else -> ReceiptsChannel.Sms
    }

    fun onEvent(e: PaySuccessEvent) = when (e) {
        is PaySuccessEvent.SendReceipt -> sendReceipt(e.channel)
        // Declining also resets toast to false.
        PaySuccessEvent.NoReceipt -> ui.update { it.copy(receipt = ReceiptRow.Declined, toast = false) }
        // Returns the row to the prompt; no send starts until a SendReceipt event.
        PaySuccessEvent.SendOne -> ui.update { it.copy(receipt = ReceiptRow.Ask) }
        PaySuccessEvent.ViewTransaction -> open(ScreenId.TXN_DETAIL, paymentId)
        PaySuccessEvent.ViewReceipt -> open(ScreenId.RECEIPT_VIEW, paymentId)
        // The sale is over: drop the draft before leaving this screen.
        PaySuccessEvent.NewPayment -> { graph.endSale(); open(ScreenId.PAY_AMOUNT) }
        // Home restarts navigation instead of stacking on top of this screen.
        PaySuccessEvent.Home -> { graph.endSale(); restart(ScreenId.HOME) }
        PaySuccessEvent.CheckStatus -> checkStatus()
        PaySuccessEvent.SignIn -> signInAgain()
        // Clears the error state and reads the payment again.
        PaySuccessEvent.Retry -> { ui.update { it.copy(state = null) }; load() }
    }

    // -- Receipt send --------------------------------------------------------

    private fun sendReceipt(channel: ReceiptsChannel) {
        // While one send is in flight, any second send is ignored, whatever its channel.
        if (ui.value.receipt is ReceiptRow.Sending) return
        // The destination comes from the customer on the sale draft; without one,
        // the receipt send screen asks for it.
        val customer = graph.drafts.get(PaymentCreateRequest::class)?.customerRef
        // Email takes the customer's email and any other channel takes the phone. If the draft,
        // its customer or that field is null, the return opens RECEIPT_SEND and nothing is sent.
        val destination = customer?.let {
            if (channel == ReceiptsChannel.Email) it.email else it.phone
        } ?: return open(ScreenId.RECEIPT_SEND, paymentId)

        // The first attempt on a channel creates a key; a retry after an unanswered attempt reuses
        // it, while the other channel keeps its own key.
        val key = sendKeys.getOrPut(channel) { UUID.randomUUID().toString() }
        // Sending shows progress and clears any earlier error overlay.
        ui.update { it.copy(receipt = ReceiptRow.Sending(channel), state = null) }
        viewModelScope.launch {
            val body = ReceiptsSendRequest(
                channel = channel,
                destination = destination,
                kind = ReceiptsKind.Sale,
                language = graph.receiptLanguage(),
            )
            when (val r = graph.container.receipts.sendReceipt(paymentId, key, body)) {
                is ApiResult.Ok -> {
                    // The server confirmed the send, so the next send on this channel is a new
                    // request with a fresh key.
                    sendKeys.remove(channel)
                    // The row is built from the server's response (channel, masked destination,
                    // auto), not from the destination that was sent.
                    val sent = r.value.receiptSend
                    ui.update {
                        it.copy(
                            // Only the masked destination is kept.
                            receipt = ReceiptRow.Sent(
                                sent.channel,
                                sent.maskedDestination,
                                sent.auto,
                            ),
                            toast = true,
                        )
                    }
                }
                is ApiResult.Problem -> {
                    // A Problem is still an answer from the server, so the key is dropped and a
                    // later try counts as a new send.
                    sendKeys.remove(channel)
                    ui.update { it.copy(receipt = ReceiptRow.Ask) }
                    // A rejected destination can be corrected on the send screen.
                    if (r.status == INVALID) {
                        // Only status 422 routes to the send screen; any other problem status
                        // stays here as an error overlay.
                        open(ScreenId.RECEIPT_SEND, paymentId)
                    } else {
                        ui.update { it.copy(state = ScreenStates.of(r, ScreenId.PAY_SUCCESS.wireframeId)) }
                    }
                }
                // No answer came back; the key is kept so a retry of a send that
                // may have gone out is not repeated.
                else -> ui.update {
                    // The row goes back to Ask so the user can try again, while sendKeys still
                    // holds this channel's key.
                    it.copy(receipt = ReceiptRow.Ask, state = ScreenStates.of(r, ScreenId.PAY_SUCCESS.wireframeId))
                }
            }
        }
    }

    // -- Unknown → one inquiry ----------------------------------------------

    private fun checkStatus() {
        // A check only runs while unknown is set, that is after a read returned Unknown; otherwise
        // the event does nothing.
        val enquiry = ui.value.unknown ?: return
        // busy is set before the launch, so a second tap returns here instead of starting an
        // overlapping check.
        if (enquiry.busy) return
        ui.update { it.copy(unknown = enquiry.copy(busy = true)) }
        viewModelScope.launch {
            // moveFrom receives the enquiry captured before busy was set, and its result replaces
            // unknown whole.
            val next = moveFrom(inquiry.check(paymentId), enquiry)
            ui.update { it.copy(unknown = next) }
            // Success re-reads the payment; another phase may route to its own
            // result screen.
            when {
                // load then reads the payment; reading it as Succeeded clears unknown and the
                // status check ends.
                next.phase == Phase.SUCCESS -> load()
                else -> screen(next.phase)?.let { open(it, paymentId) }
            }
        }
    }

    /**
     * Private, so the status constant is used only in this class.
     */
    private companion object {
        // Status of a rejected receipt send request.
        const val INVALID = 422
    }
}

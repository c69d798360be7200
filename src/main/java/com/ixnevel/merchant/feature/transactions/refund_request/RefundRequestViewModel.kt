/*
 * Runs the screen for asking for a refund on one payment. It loads the payment, fills the amount
 * with what can still be refunded and asks the server for a quote each time the amount changes.
 * Keypad, reason and note events edit a single state flow, and Send posts the request once the
 * state is ready. The screen only allows one send at a time, and after a successful send it opens
 * the sent screen.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.money.AmountKeypad
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreateRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RefundRequestViewModel(graph: AppGraph, private val paymentId: String) : ScreenViewModel(graph) {
  private val ui = MutableStateFlow(RefundRequestUi())
  val state = ui.asStateFlow()
  private val key = WriteKey()
  private var quoteJob: Job? = null

  override fun load() {
    // The spinner is shown only on the first load, so a reload keeps the current content on
    // screen.
    if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
    viewModelScope.launch {
      val loaded = graph.container.payments.getPayment(paymentId).toLoadable(ScreenId.REFUND_REQUEST)
      ui.update { s ->
        val remaining = (loaded as? Loadable.Ready<PaymentDetail>)?.value?.let { it.refundEligibility?.remainingMinor ?: it.amounts.refundableMinor }
        // An amount the user has typed is kept. Otherwise the amount starts at the eligible
        // remaining value and falls back to the refundable amount. For example, if remainingMinor
        // is 700 and the user has not typed anything, amountMinor becomes 700.
        s.copy(loaded = loaded, amountMinor = if (!s.typed && remaining != null) remaining else s.amountMinor)
      }
      if (loaded is Loadable.Ready) requote()
    }
  }

  private fun requote() {
    val s = ui.value
    val payment = s.payment ?: return
    // A zero amount is quoted as the remaining value instead. The coerce keeps this at least 1, so
    // a remaining value of 0 asks for a quote on 1.
    val amount = if (s.amountMinor > 0) s.amountMinor else s.remainingMinor.coerceAtLeast(1)
    // Cancelling the earlier request stops a slower, outdated quote from overwriting the quote for
    // the newest amount.
    quoteJob?.cancel()
    quoteJob = viewModelScope.launch {
      when (val r = graph.container.refunds.getRefundQuote(paymentId, amount, payment.currency)) {
        is ApiResult.Ok -> ui.update { it.copy(quoted = AskQuoted(r.value, amount), quoteFailure = null) }
        else -> ui.update { it.copy(quoteFailure = failureOf(r, ScreenId.REFUND_REQUEST)) }
      }
    }
  }

  private fun setAmount(minor: Long) {
    ui.update { it.copy(amountMinor = minor, typed = true, failure = null) }
    requote()
  }

  fun onEvent(e: RefundRequestEvent) {
    val s = ui.value
    when (e) {
      is RefundRequestEvent.Digit -> if (!s.sending) setAmount(AmountKeypad.type(s.amountMinor, e.digit))
      RefundRequestEvent.DoubleZero -> if (!s.sending) setAmount(AmountKeypad.typeDoubleZero(s.amountMinor))
      RefundRequestEvent.Delete -> if (!s.sending) setAmount(AmountKeypad.delete(s.amountMinor))
      RefundRequestEvent.Full -> if (s.payment != null && !s.sending) setAmount(s.remainingMinor)
      is RefundRequestEvent.Reason -> ui.update { it.copy(reason = e.reason, failure = null) }
      is RefundRequestEvent.Note -> ui.update { it.copy(note = e.text.take(NOTE_MAX), failure = null) }
      RefundRequestEvent.Send -> send()
      RefundRequestEvent.Back -> open(ScreenId.TXN_DETAIL, paymentId)
      // Retry works in priority order: first it clears a send failure, then it repeats a failed
      // quote, and otherwise it reloads the payment.
      RefundRequestEvent.Retry ->
        if (s.failure != null) ui.update { it.copy(failure = null) }
        else if (s.quoteFailure != null && s.payment != null) requote()
        else load()
      RefundRequestEvent.SignIn -> signInAgain()
    }
  }

  private fun send() {
    val s = ui.value
    val payment = s.payment ?: return
    val reason = s.reason ?: return
    // Sending stops unless the state is ready, a reason is chosen and no send is already running.
    if (!s.ready || s.sending) return
    val body = RefundRequestsCreateRequest(
      amountMinor = s.amountMinor,
      currency = payment.currency,
      note = s.note.trim().ifEmpty { null },
      reason = reason.wire,
    )
    // The intent string joins the payment, amount, reason and note, so any change to these gives
    // forIntent a different string.
    val intent = key.forIntent("$paymentId|${body.amountMinor}|${body.reason}|${body.note ?: ""}")
    ui.update { it.copy(sending = true, failure = null) }
    viewModelScope.launch {
      when (val r = graph.container.refundRequests.createRefundRequest(paymentId, intent, body)) {
        is ApiResult.Ok -> {
          key.done()
          graph.drafts.put(r.value)
          ui.update { it.copy(sending = false) }
          open(ScreenId.REFUND_REQUEST_SENT, r.value.refundRequest.refundRequestId)
        }
        is ApiResult.Problem -> {
          // A Problem answer also calls done; any other result leaves the key untouched.
          key.done()
          // Listed codes show the first field error that has a message, or the problem detail,
          // instead of the generic failure.
          val refused = r.code in EXPLAINED
          val message = r.problem.errors?.firstNotNullOfOrNull { it.message } ?: r.problem.detail
          ui.update {
            it.copy(
              sending = false,
              failure = if (refused) AskFailure.Refused(message) else AskFailure.Shown(failureOf(r, ScreenId.REFUND_REQUEST)),
            )
          }
        }
        else -> ui.update { it.copy(sending = false, failure = AskFailure.Shown(failureOf(r, ScreenId.REFUND_REQUEST))) }
      }
    }
  }

  private companion object {
    /** Problem codes shown as a refusal with the server's own message. */
    val EXPLAINED = setOf(
      "refund-requests-open-exists",
      "refund-requests-not-refundable",
      "validation-failed",
    )
    const val NOTE_MAX = 500
  }
}

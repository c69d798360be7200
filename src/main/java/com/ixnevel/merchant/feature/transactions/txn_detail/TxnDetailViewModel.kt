/*
 * Drives the detail screen for one payment. load fetches the payment and, for any role other than
 * cashier, the fee schedule, then publishes the result as a Loadable board through state. onEvent
 * reads the current board and either navigates, gated on the action list computed at load time, or
 * starts one of three background jobs: PDF, chat or void check. The three jobs share the busy
 * field, so a tap is ignored while any job runs. Each job clears busy and then opens the next
 * screen or sets a cta error, and a definite void status triggers a fresh load.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportTopic
import com.ixnevel.merchant.core.net.gen.VoidsResolvedVoidStatus
import com.ixnevel.merchant.core.repo.PaymentAction
import com.ixnevel.merchant.core.repo.PaymentActions
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.core.time.KarachiTime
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
 * Transaction detail.
 *
 * Screen-specific state lives here; generic navigation, sign-in handoff and
 * retry stay in the shared ScreenViewModel helpers.
 *
 * Chat and resolve-void each hold an idempotency key. The key is minted once,
 * survives Retry for the same request, and is released only on a definitive
 * outcome so a later tap can open a genuinely new request.
 */
class TxnDetailViewModel(
  graph: AppGraph,
  private val paymentId: String,
) : ScreenViewModel(graph) {

  // ── Idempotency keys, held until a definitive outcome ─────────────
  private var chatKey: String? = null
  /**
   * The key for resolveVoid. It is kept on Offline, Unknown or an unanswered status, and cleared
   * on a definite status or a refusal.
   */
  private var resolveKey: String? = null

  /**
   * Holds loaded, busy, cta and voidPending. Every write goes through update, so each coroutine
   * copies the latest value instead of overwriting another job's fields.
   */
  private val ui = MutableStateFlow(TxnDetailUi())
  val state: StateFlow<TxnDetailUi> = ui.asStateFlow()

  /**
   * Read live, but load copies it into the board. Dispute checks the board's copy, so a role
   * change shows only after the next load.
   */
  private val privileged: Boolean get() = graph.session.role != Role.CASHIER

  /**
   * The session the read was served under; an empty merchant session when
   * none is held.
   */
  private val session: Session
    get() = graph.session.net ?: Session(Surface.MERCHANT, emptyList())

  /**
   * Retry also lands here. With a Ready board, the old board stays visible until the result
   * arrives, and a failed refresh then replaces it with Failed.
   */
  override fun load() {
    // Only the cold-start load holds the screen; a refresh keeps the board.
    if (ui.value.loaded !is Loadable.Ready) {
      ui.update { it.copy(loaded = Loadable.Loading) }
    }

    viewModelScope.launch {
      // Sequential legs: the row first, then — for the privileged only — the
      // fee schedule. A failed fee read leaves the schedule empty; it never
      // holds the payment behind it.
      val row = graph.container.payments.getPayment(paymentId)
      val loaded = when (row) {
        is ApiResult.Ok -> {
          // A non-Ok fee result yields a null schedule. Cashiers never call the fee endpoint.
          val schedule = if (privileged) {
            (graph.container.fees.getFeeSchedule() as? ApiResult.Ok)?.value?.schedule
          } else null
          val detail = row.value
          // The visible actions are computed once, from this detail and the current session. The
          // Void, Refund and AskOwner gates below read this same list, so allowed taps match what
          // was shown until the next load.
          Loadable.Ready(
            TxnDetailBoard(
              detail,
              schedule,
              privileged,
              PaymentActions.visible(PaymentActions.source(detail), session),
              // Karachi-clocked date of the device's current time.
              graph.now().atZone(KarachiTime.zone).toLocalDate(),
            ),
          )
        }
        else -> Loadable.Failed(ScreenStates.of(row, ScreenId.TXN_DETAIL.wireframeId))
      }
      // Clearing cta drops any error left by an earlier PDF, chat or void-check attempt.
      ui.update { it.copy(loaded = loaded, cta = null) }
    }
  }

  /**
   * Returns null while Loading or Failed, which makes every board-gated event a no-op.
   */
  private fun board(): TxnDetailBoard? = (ui.value.loaded as? Loadable.Ready)?.value

  fun onEvent(e: TxnDetailEvent) {
    // The board is read once, so every branch judges the tap against the same snapshot.
    val b = board()
    when (e) {
      // Generic events — the shared helper owns them.
      TxnDetailEvent.Back -> back()
      TxnDetailEvent.Retry -> load()
      TxnDetailEvent.SignIn -> signInAgain()

      // ── Actions — gated on the verb, not the role ──────────────────
      TxnDetailEvent.Void ->
        if (b != null && PaymentAction.VOID in b.actions) {
          open(ScreenId.VOID_CONFIRM, paymentId)
        }

      TxnDetailEvent.Refund ->
        if (b != null && PaymentAction.REFUND in b.actions) {
          open(ScreenId.REFUND_AMOUNT, paymentId)
        }

      TxnDetailEvent.AskOwner ->
        if (b != null && PaymentAction.ASK_REFUND in b.actions) {
          open(ScreenId.REFUND_REQUEST, paymentId)
        }

      TxnDetailEvent.SeeRequest -> {
        // Not gated on actions. It only needs a pending refund request on the detail.
        val pending = b?.detail?.refundRequest ?: return
        open(ScreenId.REFUND_REQUEST_SENT, pending.refundRequestId)
      }

      TxnDetailEvent.Dispute -> {
        // A dispute is only opened for privileged roles.
        if (b == null || !b.privileged) return
        // Needs both a privileged board and a dispute on the detail. Otherwise the tap does
        // nothing.
        val dispute = b.detail?.dispute ?: return
        open(ScreenId.DISPUTE_RESPOND, dispute.disputeId)
      }

      // Ungated. It opens even when no board is loaded.
      TxnDetailEvent.Send -> open(ScreenId.RECEIPT_SEND, paymentId)

      // ── Busy-guarded background actions ────────────────────────────
      TxnDetailEvent.Pdf -> pdf()
      TxnDetailEvent.Chat -> chat()
      TxnDetailEvent.CheckVoid -> checkVoid(b)
    }
  }

  private fun pdf() {
    // A tap is dropped while any background job holds busy, not just a PDF job.
    if (ui.value.busy != null) return
    ui.update { it.copy(busy = TxnBusy.PDF, cta = null) }

    viewModelScope.launch {
      val res = graph.container.receipts.downloadReceiptPdf(paymentId)
      if (res is ApiResult.Ok) {
        // The PDF result is stored in drafts before the download screen opens. On failure nothing
        // is stored.
        graph.drafts.put(res.value)
        ui.update { it.copy(busy = null) }
        open(ScreenId.DOWNLOAD_DONE)
      } else {
        ui.update {
          it.copy(busy = null, cta = ScreenStates.of(res, ScreenId.TXN_DETAIL.wireframeId))
        }
      }
    }
  }

  private fun chat() {
    if (ui.value.busy != null) return
    ui.update { it.copy(busy = TxnBusy.CHAT, cta = null) }

    viewModelScope.launch {
      // Minted once, held across Retry, released only on a definitive outcome.
      val key = chatKey ?: UUID.randomUUID().toString().also { chatKey = it }
      // Example: the first tap mints key K and gets Unknown, so K stays. The next Chat tap sends K
      // again rather than a new key.
      val res = graph.container.support.startConversation(
        key,
        SupportStartRequest(null, graph.apiLanguage, paymentId, SupportTopic.Payment),
      )
      when (res) {
        is ApiResult.Ok -> {
          chatKey = null
          graph.drafts.put(res.value)
          ui.update { it.copy(busy = null) }
          open(ScreenId.SUPPORT_CHAT, res.value.conversationId)
        }
        // A transport failure lands in Unknown — the request may have boarded.
        // The key is kept so a retry replays exactly.
        is ApiResult.Unknown -> {
          ui.update { it.copy(busy = null, cta = ScreenState.Offline()) }
        }
        is ApiResult.Problem -> {
          // A definite refusal means nothing boarded: the key is spent.
          chatKey = null
          ui.update {
            it.copy(busy = null, cta = ScreenStates.of(res, ScreenId.TXN_DETAIL.wireframeId))
          }
        }
        else -> ui.update {
          it.copy(busy = null, cta = ScreenStates.of(res, ScreenId.TXN_DETAIL.wireframeId))
        }
      }
    }
  }

  /**
   * Asks the server to resolve the payment's void. A definite status releases
   * the key and reloads the board; an unknown status keeps the key and flags
   * the void as still pending.
   */
  private fun checkVoid(b: TxnDetailBoard?) {
    // With no void on the detail, the event is ignored and busy stays unset.
    val pdv = b?.detail?.`void` ?: return
    if (ui.value.busy != null) return
    // voidPending is reset at the start of each check. It is set again only if the status stays
    // unknown.
    ui.update { it.copy(busy = TxnBusy.VOID_CHECK, cta = null, voidPending = false) }

    viewModelScope.launch {
      val key = resolveKey ?: UUID.randomUUID().toString().also { resolveKey = it }
      val res = graph.container.voids.resolveVoid(pdv.voidId, key)
      when (res) {
        is ApiResult.Ok -> {
          val status = res.value.`void`.status
          // Example: a status of Unknown or UnknownValue gives answered = false, so the key is
          // kept, voidPending becomes true and no reload runs. Any other status releases the key
          // and reloads.
          val answered = status != VoidsResolvedVoidStatus.UnknownValue &&
            status != VoidsResolvedVoidStatus.Unknown

          if (answered) resolveKey = null
          ui.update { it.copy(busy = null, voidPending = !answered) }
          // Runs after busy is cleared. A Ready board stays visible while the reload is in flight.
          if (answered) load()
        }

        // Both can mean the request landed and the answer was lost. Keep the
        // key: Retry replays exactly.
        is ApiResult.Offline, is ApiResult.Unknown -> {
          ui.update { it.copy(busy = null, cta = ScreenState.Offline()) }
        }

        else -> {
          // A refused request settled nothing, so the key is released.
          resolveKey = null
          // The refusal's error goes to cta, and the board is left as it was.
          ui.update {
            it.copy(busy = null, cta = ScreenStates.of(res, ScreenId.TXN_DETAIL.wireframeId))
          }
        }
      }
    }
  }
}

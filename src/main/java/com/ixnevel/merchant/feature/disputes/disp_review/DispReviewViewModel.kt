/*
 * Drives the screen that reviews a drafted dispute response and submits it. load() fetches the
 * dispute and pairs it with the stored draft, or builds a default draft, into a ResponseView
 * published through the state flow. send() reads that Ready view, locks itself with the sending
 * flag and submits under a WriteKey intent. On success it swaps the stored draft for the server's
 * result and opens the status screen. On failure it records a SendFailure and keeps the draft.
 */
package com.ixnevel.merchant.feature.disputes.disp_review

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DisputesResponseRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * DISP-REVIEW — Dispute Response Review / Send. Shows the drafted response read-only; SEND is a write —
 * `disputes.submitDisputeResponse` with one idempotency key via [WriteKey], then → `DISPUTE-STATUS`.
 *
 * The dispute comes from `disputes.getDispute`; the drafted response comes from the drafts store. With no drafted
 * response, the review answers every evidence item with the dispute's own note.
 *
 * A refusal with `evidence-incomplete` or `dispute-not-open` shows the server's own detail line verbatim; any other
 * failure gets the shared screen-state treatment.
 */
class DispReviewViewModel(
  graph: AppGraph,
  private val disputeId: String,
) : ScreenViewModel(graph) {
  private val ui = MutableStateFlow(DispReviewUi())
  val state: StateFlow<DispReviewUi> = ui.asStateFlow()

  /** Keys this send by what is sent. */
  private val key = WriteKey()

  override fun load() {
    // Only leaves Loading when nothing is Ready yet, so a reload after a successful read keeps the
    // current review on screen until the new result arrives.
    if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
    viewModelScope.launch {
      val r = graph.container.disputes.getDispute(disputeId)
      val loaded: Loadable<ResponseView> =
        if (r is ApiResult.Ok) {
          val d = r.value.dispute
          // No drafted response → answer every item, with the dispute's note.
          val head =
            graph.drafts.get(DisputesResponseRequest::class)
              ?: DisputesResponseRequest(evidenceItemIds = d.evidenceItems.map { it.evidenceItemId }, noteForBank = d.note)
          // Files are the dispute's items whose ids the response cites: with items A, B, C and a
          // draft citing A and C, files holds A and C, and a cited id missing from the dispute
          // shows no file.
          Loadable.Ready(ResponseView(d, head, d.evidenceItems.filter { it.evidenceItemId in head.evidenceItemIds }))
        } else Loadable.Failed(ScreenStates.of(r, ScreenId.DISP_REVIEW.wireframeId))
      ui.update { it.copy(loaded = loaded) }
    }
  }

  fun onEvent(e: DispReviewEvent) {
    when (e) {
      DispReviewEvent.Send -> send()
      DispReviewEvent.Back -> back()
      // After a failed send, Retry dismisses the failure; after a failed read, it loads again.
      DispReviewEvent.Retry ->
        if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
      DispReviewEvent.SignIn -> signInAgain()
    }
  }

  private fun send() {
    val view = (ui.value.loaded as? Loadable.Ready)?.value ?: return
    // A second tap while a submission is in flight returns here, so one press submits at most
    // once.
    if (ui.value.sending) return
    ui.update { it.copy(sending = true, failure = null) }
    // The intent is derived from the content being sent: dispute d1, items e1 and e2 and no note
    // give "d1|e1,e2|", so identical content yields an identical string.
    val intent = key.forIntent("${disputeId}|${view.response.evidenceItemIds.joinToString(",")}|${view.response.noteForBank ?: ""}")
    viewModelScope.launch {
      val r = graph.container.disputes.submitDisputeResponse(disputeId, intent, view.response)
      if (r is ApiResult.Ok) {
        key.done()
        // The draft is cleared before the server's result is stored, so the status screen reads
        // the submitted response rather than the stale draft.
        graph.drafts.clear(DisputesResponseRequest::class)
        graph.drafts.put(r.value) // for DISPUTE-STATUS
        ui.update { it.copy(sending = false) }
        open(ScreenId.DISPUTE_STATUS, disputeId)
      } else if (r is ApiResult.Problem) {
        key.done()
        // A known refusal is shown with the server's own line; anything else rides the shared treatment.
        // The draft is kept either way.
        val explained = r.code == NOT_OPEN || r.code == INCOMPLETE
        ui.update {
          it.copy(
            sending = false,
            failure = if (explained) SendFailure.Refused(r.problem.detail) else SendFailure.Shown(failureOf(r, ScreenId.DISP_REVIEW)),
          )
        }
      } else {
        // Results that are neither Ok nor Problem land here, and key.done() is not called on this
        // path.
        ui.update { it.copy(sending = false, failure = SendFailure.Shown(failureOf(r, ScreenId.DISP_REVIEW))) }
      }
    }
  }

  private companion object {
    const val INCOMPLETE = "evidence-incomplete"
    const val NOT_OPEN = "dispute-not-open"
  }
}

/*
 * Keeps the complaint form in a private state flow exposed read-only, and routes each event to a
 * state update, a navigation, or a submission. Attachments travel through the shared drafts store:
 * AddFile stages a purpose and opens the picker, and Resumed turns whatever upload the picker left
 * behind into a chip. Submit snapshots the form, builds the request, and calls the repository on
 * the view model scope. The outcome becomes navigation, an inline validation flag, or a failure
 * card.
 */
package com.ixnevel.merchant.feature.support.complaint_new

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ComplaintsCategory
import com.ixnevel.merchant.core.net.gen.ComplaintsCreateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsSubject
import com.ixnevel.merchant.core.net.gen.ComplaintsSubjectType
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.SupportConversation
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Wires the complaint form to the complaints repository, using one
 * idempotency key per submission that is dropped once the server answers,
 * and the conversation id carried from a support conversation, if any.
 * A success routes to COMPLAINT_LOGGED.
 *
 * A payment complaint with a flagged payment is filed against that payment;
 * every other complaint has no subject. ATTACH FILE opens the shared
 * FILE_PICKER, and the `fileId` of the upload it hands back attaches to the
 * submit. Removing a chip drops it from the submit's `attachments`.
 */
class ComplaintNewViewModel(graph: AppGraph) : ScreenViewModel(graph) {
  /** Conversation carried from the support chat (or null off support-tickets). */
  private val chat = graph.drafts[SupportConversation::class] as? SupportConversation

  /**
   * The `about` field is filled from the drafted conversation at construction, so a flagged
   * payment is known before any event arrives.
   */
  private val ui = MutableStateFlow(
    ComplaintNewUi(about = chat?.context),
  )

  val state: StateFlow<ComplaintNewUi> = ui.asStateFlow()

  /** One key for the pending submission; `null` once the server answered. */
  private var key: String? = null

  /**
   * Category and description edits both clear `invalid`, so the description error disappears as
   * soon as the user changes the form.
   */
  fun onEvent(e: ComplaintNewEvent) = when (e) {
    is ComplaintNewEvent.Category -> ui.update { it.copy(category = e.category, invalid = false) }
    is ComplaintNewEvent.Description -> ui.update { it.copy(description = e.text, invalid = false) }
    ComplaintNewEvent.AddFile -> {
      // Fresh single-file hand-off: drop any earlier pick, stage the
      // purpose, then open the picker.
      graph.drafts.clear(FileUpload::class)
      graph.drafts.clear(FileInfo::class)
      graph.drafts.put(FilePurpose.ComplaintAttachment)
      open(ScreenId.FILE_PICKER)
    }
    ComplaintNewEvent.Resumed -> consumePicked()
    is ComplaintNewEvent.RemoveFile ->
      ui.update { it.copy(attachments = it.attachments.filterNot { a -> a.fileId == e.fileId }) }
    ComplaintNewEvent.Submit -> submit()
    ComplaintNewEvent.Back -> open(ScreenId.SUPPORT_TICKETS)
    // Retry only clears the failure card to show the form again; it does not resend, so the user
    // must press submit again.
    ComplaintNewEvent.Retry -> ui.update { it.copy(failure = null) }
    ComplaintNewEvent.SignIn -> signInAgain()
  }

  /**
   * The picker's completion writes the uploaded file into the drafts
   * hand-off. Consume it into a chip and clear the staged keys so a later,
   * unrelated pick isn't mistaken for this one.
   */
  private fun consumePicked() {
    // If the picker left no upload, for example when it was cancelled, nothing changes and the
    // staged purpose stays in drafts.
    val file = graph.drafts[FileUpload::class] as? FileUpload ?: return
    val info = graph.drafts[FileInfo::class] as? FileInfo
    graph.drafts.clear(FileUpload::class)
    graph.drafts.clear(FileInfo::class)
    graph.drafts.clear(FilePurpose::class)
    ui.update {
      // A fileId already present is ignored, so resuming twice with the same upload still yields
      // one chip; a missing FileInfo leaves the chip name null.
      if (it.attachments.any { a -> a.fileId == file.fileId }) it
      else it.copy(attachments = it.attachments + Attachment(file.fileId, name = info?.name))
    }
  }

  private fun submit() {
    val snapshot = ui.value
    // While a request is in flight `sending` makes canSubmit false, so a second tap returns here
    // and launches nothing.
    if (!snapshot.canSubmit) return

    // Subject: a payment complaint with a flagged payment rides that
    // payment; otherwise the subject stays "none".
    val payment = snapshot.about?.takeIf { snapshot.category == ComplaintsCategory.Payment }
    // With category Payment and a flagged payment, the subject is that paymentId; switching the
    // category to anything else gives None even though `about` is still set.
    val subject = if (payment != null)
      ComplaintsSubject(id = payment.paymentId, type = ComplaintsSubjectType.Payment)
    else
      ComplaintsSubject(type = ComplaintsSubjectType.None)

    // An empty attachment list is sent as null rather than an empty list, and the description is
    // trimmed, so "  late  " goes out as "late".
    val body = ComplaintsCreateRequest(
      attachmentFileIds = snapshot.attachments.map { it.fileId }.takeIf { it.isNotEmpty() },
      category = snapshot.category,
      description = snapshot.description.trim(),
      fromConversationId = chat?.conversationId,
      subject = subject,
    )
    // The key is kept until an Ok or Problem answer clears it. Any other result leaves it set, so
    // the next submit resends with the same key.
    val idempotencyKey = key ?: UUID.randomUUID().toString().also { key = it }

    ui.update { it.copy(sending = true, invalid = false, failure = null) }
    viewModelScope.launch {
      when (val r = graph.container.complaints.createComplaint(idempotencyKey, body)) {
        is ApiResult.Ok -> {
          key = null // success spends the key
          // The conversation draft is cleared so a later complaint opened from elsewhere is not
          // linked to this conversation.
          graph.drafts.clear(SupportConversation::class)
          graph.drafts.put(r.value) // ComplaintsLogged rides ahead to the confirmation
          ui.update { it.copy(sending = false) }
          open(ScreenId.COMPLAINT_LOGGED, r.value.complaintId)
        }
        is ApiResult.Problem -> {
          // Only an explicit `validation-failed` renders the description
          // error; every other reason is a full-card ErrorState. The key is
          // spent.
          key = null
          // For example, code "validation-failed" sets invalid true with no failure, and any other
          // code sets failure while leaving invalid false.
          val validation = r.code == "validation-failed"
          ui.update {
            it.copy(
              sending = false,
              invalid = validation,
              failure = if (validation) null
                        else ScreenStates.of(r, ScreenId.COMPLAINT_NEW.wireframeId),
            )
          }
        }
        else -> ui.update {
          // This branch leaves the key untouched, unlike the two branches above.
          it.copy(sending = false, failure = ScreenStates.of(r, ScreenId.COMPLAINT_NEW.wireframeId))
        }
      }
    }
  }
}

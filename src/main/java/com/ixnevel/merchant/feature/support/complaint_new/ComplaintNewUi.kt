package com.ixnevel.merchant.feature.support.complaint_new

import com.ixnevel.merchant.core.net.gen.ComplaintsCategory
import com.ixnevel.merchant.core.net.gen.SupportChatPaymentContext
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * Complaint form: category, description, attachments, and the footer submit.
 *
 * States: default (submit enabled once non-blank) / picker resumed (attachment
 * chip added) / validation (`invalid` renders the description error) /
 * submitting (footer spinner) / failure (`failure` renders a full-card
 * ErrorState).
 */
data class ComplaintNewUi(
  val category: ComplaintsCategory = ComplaintsCategory.Payment,
  val description: String = "",
  val attachments: List<Attachment> = emptyList(),
  /**
   * The flagged payment the complaint is about, carried in from a support
   * conversation; null when there is none.
   */
  val about: SupportChatPaymentContext? = null,
  val sending: Boolean = false,
  /** Server rejected the body as `validation-failed` (renders the error). */
  val invalid: Boolean = false,
  /** Non-validation failure — renders a full-card ErrorState. */
  val failure: ScreenState? = null,
) {
  /** Enabled once a description is typed and nothing is being sent. */
  val canSubmit: Boolean get() = description.isNotBlank() && !sending
}

/*
 * Merges a payment detail with an optional card attempt result for display. The status is derived
 * once at construction, while the other fields are read from the detail with the attempt's payment
 * as fallback.
 */
package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResultPaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStatus

// PaymentView is the payment detail together with the card attempt outcome, if any.
// the detail's fields win; the outcome's payment fills what the detail did not carry.
class PaymentView(val detail: PaymentDetail, val outcome: PaymentsCardAttemptResult?) {
  // while the payment is still open or processing, the card attempt outcome decides the status.
  val status: PaymentStatus = run {
    val inFlight = detail.status == PaymentStatus.Open || detail.status == PaymentStatus.Processing
    val cardStatus = outcome?.cardAttempt?.status
    when {
      // A settled detail keeps its status, e.g. Succeeded stays Succeeded even beside a Declined
      // attempt.
      !inFlight || outcome == null -> detail.status
      // Approved alone is not enough: the attempt's payment must also be Succeeded, otherwise
      // Approved falls through to the detail status.
      cardStatus == PaymentsCardAttemptStatus.Approved &&
        outcome.payment.status == PaymentsCardAttemptResultPaymentStatus.Succeeded ->
        PaymentStatus.Succeeded
      cardStatus == PaymentsCardAttemptStatus.Declined -> PaymentStatus.Declined
      cardStatus == PaymentsCardAttemptStatus.Failed ||
        cardStatus == PaymentsCardAttemptStatus.TimedOut ||
        cardStatus == PaymentsCardAttemptStatus.NotCharged -> PaymentStatus.Failed
      else -> detail.status
    }
  }

  val sourceMasked: String? get() = detail.sourceMasked ?: outcome?.payment?.sourceMasked

  val authCode: String? get() = detail.authCode ?: outcome?.payment?.authCode

  val completedAt: String? get() = detail.completedAt ?: outcome?.payment?.completedAt

  /**
   * Comes only from the attempt outcome, so it is null whenever outcome is null.
   */
  val errorReference: String? get() = outcome?.errorReference
}

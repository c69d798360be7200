package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/** A refund. */
@Serializable
data class RefundsRefund(
    /** The refunded amount in minor currency units. */
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val approvedBy: RefundsActor,
    /** When the funds for this refund were checked, or null if no check was made. */
    val checkedAt: String? = null,
    val createdAt: String,
    val currency: String,
    val failureReason: RefundsFailureReason? = null,
    /** Whether the money went back onto a balance; null when not reported. */
    val moneyBackToBalance: Boolean? = null,
    val note: String? = null,
    val paymentId: String,
    /** Estimated time the refund reaches the customer, when known. */
    val reachesCustomerBy: String? = null,
    val reason: RefundsReason,
    val refundId: String,
    /** The refund request this refund answers, or null when there was none. */
    val refundRequestId: String? = null,
    /** When this refund reached the customer, or null. */
    val returnedAt: String? = null,
    /** When the money was sent, or null. */
    val sentAt: String? = null,
    val status: RefundsStatus,
    /** Where the refunded money was taken from. */
    val takenFrom: RefundsTakenFrom,
    /** Stage-by-stage history of this refund. */
    val timeline: List<RefundsTimelineEntry>? = null,
)

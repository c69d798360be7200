/*
 * Decodes one payment row from a JSON list payload into an immutable value with
 * kotlinx.serialization. Each amount field is read through AmountMinorSerializer into a Long, and
 * the refund, void and capture flags are kept as the payload sends them.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Properties with no default value are required. Decoding fails if any is absent, including
 * takenBy, which has no default even though it may be null. Properties that default to null may be
 * left out of the payload.
 */
@Serializable
data class PaymentListItem(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val authExpiresAt: String? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val authorisedMinor: Long? = null,
    val canAskRefund: Boolean,
    val canRefund: Boolean,
    val canVoid: Boolean,
    val captureState: String? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val capturedMinor: Long? = null,
    val createdAt: String,
    val currency: String,
    val description: String? = null,
    val dispute: PaymentListItemDispute? = null,
    val disputed: Boolean,
    @Serializable(with = AmountMinorSerializer::class)
    val feeMinor: Long? = null,
    val kind: PaymentListItemKind,
    val method: PaymentMethod,
    @Serializable(with = AmountMinorSerializer::class)
    val netMinor: Long? = null,
    val paymentId: String,
    val refundId: String? = null,
    /** Merchant has an open refund request. */
    val refundRequestPending: Boolean,
    val refundState: PaymentRefundState,
    /** Total refunded (minor). */
    @Serializable(with = AmountMinorSerializer::class)
    val refundedMinor: Long,
    val settlementState: PaymentSettlementState? = null,
    val shopId: String,
    val sourceMasked: String? = null,
    val status: String,
    /** Required in the payload but may be null. */
    val takenBy: PaymentUserRef?,
)

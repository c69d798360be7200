/*
 * Represents one payment as a serializable value. kotlinx.serialization maps it to and from a JSON
 * object whose keys match the property names, and nested objects and lists decode into their own
 * serializable types. Money amounts pass through AmountMinorSerializer into Long minor units, and
 * timestamps such as createdAt stay as plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Properties with no default must be present when decoding, or kotlinx.serialization throws a
 * MissingFieldException. Examples are paymentId, status, currency and amountMinor. Properties that
 * default to null may be left out of the input.
 */
@Serializable
data class PaymentDetail(
    val allowedActions: List<PaymentDetailAllowedActionsItem>,
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val amounts: PaymentAmounts,
    val attempts: List<PaymentDetailAttemptsItem>? = null,
    val authCode: String? = null,
    val completedAt: String? = null,
    val createdAt: String,
    val currency: String,
    val currentQr: PaymentDetailCurrentQr? = null,
    val description: String? = null,
    val dispute: PaymentDetailDispute? = null,
    val fbrInvoice: PaymentDetailFbrInvoice? = null,
    @Serializable(with = AmountMinorSerializer::class) val feeMinor: Long? = null,
    @Serializable(with = AmountMinorSerializer::class) val keepMinor: Long? = null,
    val method: PaymentMethod,
    val orderRef: String? = null,
    val payer: PaymentDetailPayer? = null,
    val paymentId: String,
    val raastReference: String? = null,
    val receipt: PaymentDetailReceipt? = null,
    val refundEligibility: PaymentDetailRefundEligibility? = null,
    val refundReachesCustomerBy: String? = null,
    val refundRequest: PaymentDetailRefundRequest? = null,
    val refundState: PaymentRefundState,
    val refunds: List<PaymentDetailRefundsItem>? = null,
    val reversal: PaymentDetailReversal? = null,
    val rrn: String? = null,
    val settlement: PaymentDetailSettlement? = null,
    val sourceMasked: String? = null,
    val status: PaymentStatus,
    val takenBy: PaymentUserRef? = null,
    val terminal: PaymentDetailTerminal? = null,
    val threeDs: PaymentDetailThreeDs? = null,
    val timeline: List<PaymentDetailTimelineItem>? = null,
    val void: PaymentDetailVoid? = null,
    val voidEligibility: PaymentDetailVoidEligibility? = null,
)

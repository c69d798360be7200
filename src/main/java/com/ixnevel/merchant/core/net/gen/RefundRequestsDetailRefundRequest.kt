/*
 * Holds one refund request's details as a kotlinx-serializable value: the asked amount, currency,
 * actor, payment and status, plus nullable decision fields such as approved amount, decline reason
 * and source.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Both amounts are encoded with AmountMinorSerializer instead of the default Long handling.
 * Properties with a null default may be absent when decoding. Decoding fails if any other property
 * is missing.
 */
@Serializable
public data class RefundRequestsDetailRefundRequest(
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    public val amountMinor: Long,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    public val approvedAmountMinor: Long? = null,
    public val askedAt: String,
    public val askedBy: RefundRequestsActor,
    public val currency: String,
    public val decidedAt: String? = null,
    public val decidedBy: RefundRequestsActor? = null,
    public val declineReason: RefundRequestsDeclineReason? = null,
    public val note: String? = null,
    public val payment: RefundRequestsPayment,
    public val reason: String,
    public val refundRequestId: String,
    public val status: RefundRequestsStatus,
    public val takenFrom: RefundRequestsDetailRefundRequestTakenFrom? = null,
    public val voidAllowed: Boolean? = null,
)

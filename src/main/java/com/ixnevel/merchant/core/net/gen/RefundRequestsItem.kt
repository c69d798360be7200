/*
 * Holds one refund request decoded by kotlinx.serialization; the amount and the status each go
 * through their own custom serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Only decidedAt and note have defaults, so they may be missing from the input; if any other field
 * is missing, decoding fails.
 */
@Serializable
public data class RefundRequestsItem(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val askedAt: String,
    val askedBy: RefundRequestsActor,
    val canVoid: Boolean,
    val currency: String,
    val decidedAt: String? = null,
    val note: String? = null,
    val paymentId: String,
    val reason: String,
    val refundRequestId: String,
    @Serializable(with = RefundRequestsStatus.Serializer::class)
    val status: RefundRequestsStatus,
)

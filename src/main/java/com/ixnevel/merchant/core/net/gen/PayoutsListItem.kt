/*
 * One payout row for kotlinx serialization; netMinor, status and type go through their custom
 * serializers, while timestamps stay plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * completedAt, sentAt and returnedAt default to null, so the input may omit them.
 */
@Serializable
data class PayoutsListItem(
    val completedAt: String? = null,
    val currency: String,
    val destinationMask: String,
    val initiatedAt: String,
    @Serializable(with = AmountMinorSerializer::class) val netMinor: Long,
    val payoutId: String,
    val returnedAt: String? = null,
    val sentAt: String? = null,
    @Serializable(with = PayoutsStatus.Serializer::class) val status: PayoutsStatus,
    @Serializable(with = PayoutsType.Serializer::class) val type: PayoutsType,
)

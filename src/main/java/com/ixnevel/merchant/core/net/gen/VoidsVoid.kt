/*
 * Models one payment void as exchanged in JSON, mapping every property to an explicit wire key
 * through kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The amount travels in minor units via AmountMinorSerializer. Properties with a null default may
 * be left out of the input; under default Json settings voidedAt is nullable but has no default,
 * so its key must still appear.
 */
@Serializable
public data class VoidsVoid(
    @Serializable(with = AmountMinorSerializer::class) @SerialName(value = "amountMinor", ) public val amountMinor: Long,
    @SerialName(value = "checkedAt", ) public val checkedAt: String? = null,
    @SerialName(value = "currency", ) public val currency: String,
    @SerialName(value = "failureReason", ) public val failureReason: VoidsFailureReason? = null,
    @SerialName(value = "paymentId", ) public val paymentId: String,
    @SerialName(value = "refundRequestId", ) public val refundRequestId: String? = null,
    @SerialName(value = "status", ) public val status: VoidsStatus,
    @SerialName(value = "voidId", ) public val voidId: String,
    @SerialName(value = "voidedAt", ) public val voidedAt: String?,
    @SerialName(value = "voidedBy", ) public val voidedBy: VoidsActor
)

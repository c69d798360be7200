/*
 * Serializable record of a created limit request: currentLimitMinor goes through
 * AmountMinorSerializer, and status goes through its enum's own serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestCreatedLimitRequest(
    val currency: String,
    @Serializable(with = AmountMinorSerializer::class)
    val currentLimitMinor: Long,
    val expectedBy: String,
    val limitRequestId: String,
    val status: LimitsLimitRequestCreatedLimitRequestStatus,
)

/*
 * Models a limit request as a serializable value, with a requested amount in minor units, a
 * status, steps and optional approval or decline details.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Decoding fails if currency, limitRequestId, requestedMinor, status or steps is missing, while
 * absent nullable fields become null.
 */
@Serializable
data class LimitsLimitRequest(
    val approved: LimitsLimitRequestApproved? = null,
    val currency: String,
    val decidedAt: String? = null,
    val declined: LimitsLimitRequestDeclined? = null,
    val limitRequestId: String,
    val limitType: LimitsLimitType? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val requestedMinor: Long,
    val status: LimitsLimitRequestStatus,
    val steps: List<LimitsLimitRequestStep>,
)

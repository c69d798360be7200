/*
 * Serializable limit request payload: currency, limit type, reason and requested amount are
 * required, the amount passing through AmountMinorSerializer, while details and fileIds default to
 * null and may be left out.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestCreate(
    val currency: String,
    val details: String? = null,
    val fileIds: List<String>? = null,
    val limitType: LimitsLimitType,
    val reason: LimitsLimitRequestReason,
    @Serializable(with = AmountMinorSerializer::class)
    val requestedLimitMinor: Long,
)

/*
 * Serializable record of an approved limit: an unparsed activation string and a Long limit
 * converted through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestApproved(
    val activeFrom: String,
    @Serializable(with = AmountMinorSerializer::class)
    val newLimitMinor: Long,
)

/*
 * Holds optional daily and per-payment maximums as minor-unit amounts in one currency; a missing
 * amount field decodes to null.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberLimits(
    val currency: String,

    @Serializable(with = AmountMinorSerializer::class)
    val dailyMaxMinor: Long? = null,

    @Serializable(with = AmountMinorSerializer::class)
    val perPaymentMaxMinor: Long? = null,
)

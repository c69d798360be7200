package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import com.ixnevel.merchant.core.net.Patch
import com.ixnevel.merchant.core.net.PatchSerializer
import kotlinx.serialization.Serializable

/**
 * Fields left at `Patch.Unset` are omitted from the wire.
 */
@Serializable
data class TeamLimitsRequest(
    val currency: String,
    /** Amount in minor units. */
    @Serializable(with = PatchSerializer::class)
    val dailyMaxMinor: Patch<@Serializable(with = AmountMinorSerializer::class) Long> = Patch.Unset,
    /** Amount in minor units. */
    @Serializable(with = PatchSerializer::class)
    val perPaymentMaxMinor: Patch<@Serializable(with = AmountMinorSerializer::class) Long> = Patch.Unset,
)

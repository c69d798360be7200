package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * One per-method bucket of a share snapshot.
 */
@Serializable
data class ReportsMethodShare(
    /** Amount in minor units. */
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val method: ReportsMethod,
    /** Share in basis points. */
    val shareBps: Int,
)

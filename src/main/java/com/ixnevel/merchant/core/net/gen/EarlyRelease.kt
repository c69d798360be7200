package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/** Early-release data contract. */
@Serializable
data class EarlyRelease(
    val currency: String,
    val decidedAt: String? = null,
    val declineReason: String? = null,
    val earlyReleaseId: String,
    val executor: EarlyReleaseExecutor,
    @Serializable(with = AmountMinorSerializer::class) val extraFeeMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val feeMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val grossMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val netMinor: Long,
    val payoutId: String? = null,
    val quoteId: String? = null,
    val reservedAt: String,
    val state: EarlyReleaseState,
)

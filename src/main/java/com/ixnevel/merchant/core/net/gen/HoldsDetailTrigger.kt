package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The payment that triggered the hold.
 */
@Serializable
public data class HoldsDetailTrigger(
    /**
     * Amount in minor units.
     */
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val paymentId: String,
    val reason: String,
)

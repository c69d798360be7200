/*
 * Serializable per-method entry pairing a ReportsMethod with its count and minor-unit amount,
 * which AmountMinorSerializer encodes and decodes.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable data class ReportsDayMethod(
    /** Minor units. */
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val count: Int,
    val method: ReportsMethod,
)

/*
 * Holds a step-up action summary: an optional amount and currency, and a target ID list that has
 * no default.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class StepUpActionDigest(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long? = null,
    val currency: String? = null,
    val targetIds: List<String>,
)

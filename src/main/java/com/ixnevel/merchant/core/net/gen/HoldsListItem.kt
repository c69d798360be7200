/*
 * Models one entry of a holds list for kotlinx.serialization, reading amountMinor through
 * AmountMinorSerializer and leaving optional fields null when they are absent.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Decoding fails if actions, currency, holdId, scope or type is missing.
 */
@Serializable
data class HoldsListItem(
    val actions: List<HoldsAction>,
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long? = null,
    val caseRef: String? = null,
    val currency: String,
    val expectedDecisionBy: String? = null,
    val holdId: String,
    val reason: String? = null,
    val releaseOn: String? = null,
    val scope: HoldsScope,
    val type: HoldsType,
    val until: String? = null,
)

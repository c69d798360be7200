/*
 * Serializable hold record whose id, outcome and timestamps all stay plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsResponseResultHold(
    val expectedDecisionBy: String,
    val holdId: String,
    val outcome: String,
    val submittedAt: String,
)

/*
 * One tier option: its number, label, evidence text and a sample daily Money limit.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycTierOption(
    val evidence: String,
    val label: String,
    val sampleDailyLimit: Money,
    val tier: Int,
)

/*
 * Serializable owner entry pairing a name with an integer share percentage.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycPeriodicReviewOnFileOwnersItem(
    val name: String,
    val sharePercent: Int,
)

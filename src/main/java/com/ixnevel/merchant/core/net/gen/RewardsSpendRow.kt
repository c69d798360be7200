/*
 * Serializable row naming a spendable reward by code and title, priced in costPoints.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RewardsSpendRow(
    val code: String,
    val costPoints: Int,
    val title: String,
)

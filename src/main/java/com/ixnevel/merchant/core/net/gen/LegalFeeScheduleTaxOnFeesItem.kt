/*
 * Serializable record pairing an authority string with an integer rate.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalFeeScheduleTaxOnFeesItem(
    val authority: String,
    val rateBps: Int,
)

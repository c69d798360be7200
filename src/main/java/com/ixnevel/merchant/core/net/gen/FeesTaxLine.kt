/*
 * Holds one tax line: an authority name and its integer rateBps.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FeesTaxLine(
    val authority: String,
    val rateBps: Int,
)

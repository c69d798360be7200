/*
 * Serializable pairing of a FeesMethod with its rateBps integer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FeesMerchantMethodRate(
    val method: FeesMethod,
    val rateBps: Int,
)

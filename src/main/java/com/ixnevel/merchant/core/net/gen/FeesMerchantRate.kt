/*
 * Serializable merchant rate: an mdrBps value, a tierId, and FeesMerchantMethodRate entries for
 * each method.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FeesMerchantRate(
    val mdrBps: Int,
    val perMethod: List<FeesMerchantMethodRate>,
    val tierId: String,
)

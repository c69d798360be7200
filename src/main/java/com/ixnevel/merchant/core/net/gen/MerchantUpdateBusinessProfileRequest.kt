/*
 * Business profile update body; both fields optional, defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MerchantUpdateBusinessProfileRequest(
    val receiptSupportLine: String? = null,
    val tradingName: String? = null,
)

/*
 * Serializable business profile update whose effectiveFrom field is read and written by that
 * enum's own serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MerchantBusinessProfileUpdated(
    val effectiveFrom: MerchantBusinessProfileUpdatedEffectiveFrom,
    val receiptSupportLine: String,
    val tradingName: String,
    val version: String,
)

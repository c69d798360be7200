/*
 * Serializable merchant details for a session: the merchant ID plus its KYC status string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SessionMerchant(
    val kycStatus: String,
    val merchantId: String,
)

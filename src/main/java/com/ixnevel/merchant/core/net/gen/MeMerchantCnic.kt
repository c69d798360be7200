/*
 * Serializable record of whether the merchant's CNIC has expired, and its expiry.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeMerchantCnic(val expired: Boolean, val expiresAt: String)

/*
 * Serializable record of a qrId and expiresAt, both required strings when decoded.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailCurrentQr(
    val expiresAt: String,
    val qrId: String,
)

/*
 * Invoice number and QR payload, both required when decoded via kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailFbrInvoice(
    val number: String,
    val qrPayload: String,
)

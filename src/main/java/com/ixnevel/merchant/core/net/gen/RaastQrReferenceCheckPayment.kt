/*
 * Serializable reference to the payment that a Raast reference check matched.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RaastQrReferenceCheckPayment(
    val paymentId: String,
)

/*
 * Payment id and status, carried in the payment field of VoidsCreated.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsCreatedPayment(
    val paymentId: String,
    val status: VoidsPaymentStatus,
)

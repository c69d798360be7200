/*
 * Cancelled payment's fields, all required strings; decoding fails when any is absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsCancelledPayment(
    val cancelledAt: String,
    val customerCharged: String,
    val paymentId: String,
    val status: String,
)

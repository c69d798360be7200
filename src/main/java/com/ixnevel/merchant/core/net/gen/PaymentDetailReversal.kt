package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Reversal details of a payment.
 */
@Serializable
data class PaymentDetailReversal(
    val customerCharged: Boolean,
    val reference: String,
    val reversedAt: String,
)

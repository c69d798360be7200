package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Charge attempt on a payment link.
 */
@Serializable
data class PaymentLinksAttempt(
    val at: String,
    val category: PaymentLinksAttemptCategory,
    val result: String,
)

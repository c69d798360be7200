package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** The customer a payment-link is addressed to. */
@Serializable
data class PaymentLinksCustomer(
    val maskedDestination: String? = null,
    val name: String? = null
)

/*
 * Serializable request body for cancelling a payment link, with an optional reason.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksCancelRequest(
    val reason: String? = null,
)

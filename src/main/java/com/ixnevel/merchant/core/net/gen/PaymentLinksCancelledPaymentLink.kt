/*
 * Payment link id, status and end time, all kept as plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksCancelledPaymentLink(
    val endedAt: String,
    val paymentLinkId: String,
    val status: String,
)

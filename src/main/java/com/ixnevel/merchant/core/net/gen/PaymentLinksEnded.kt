/*
 * Records when a payment link ended, and whether it was cancelled or expired.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksEnded(
    val at: String,
    val kind: PaymentLinksEndedKind,
)

/*
 * Payment dispute details decoded with kotlinx.serialization; only heldFromPayoutId may be
 * missing, then null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailDispute(
    val disputeId: String,
    val heldFromPayoutId: String? = null,
    val openedAt: String,
    val reason: String,
    val respondBy: String,
)

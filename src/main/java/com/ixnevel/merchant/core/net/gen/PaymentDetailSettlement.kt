/*
 * Holds a payment's settlement details for kotlinx.serialization; only status is required, and
 * every other field decodes as null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailSettlement(
    val expectedOn: String? = null,
    val heldReason: String? = null,
    val payoutId: String? = null,
    val reachesBankText: String? = null,
    val settlementId: String? = null,
    val status: PaymentDetailSettlementStatus,
)

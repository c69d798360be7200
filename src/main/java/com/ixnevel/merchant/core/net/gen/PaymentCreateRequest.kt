/*
 * Serializable request body for creating a payment, where only amountMinor and currency are
 * required and every other field defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * amountMinor is written through AmountMinorSerializer, not the default Long encoding.
 */
@Serializable
data class PaymentCreateRequest(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val currency: String,
    val customerRef: PaymentCreateRequestCustomerRef? = null,
    val description: String? = null,
    val orderRef: String? = null,
    val terminalId: String? = null,
)

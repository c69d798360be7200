/*
 * Models a newly created payment for kotlinx.serialization, with the amount in minor units handled
 * by AmountMinorSerializer and the creator, receipt and status held in nested generated types.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The four properties that default to null may be left out of the input when decoding; every other
 * property has no default.
 */
@Serializable
data class PaymentCreatedPayment(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val autoReceipt: PaymentAutoReceipt? = null,
    val createdAt: String,
    val createdBy: PaymentUserRef,
    val currency: String,
    val customerRefMasked: String? = null,
    val description: String? = null,
    val orderRef: String? = null,
    val paymentId: String,
    val status: PaymentStatus,
)

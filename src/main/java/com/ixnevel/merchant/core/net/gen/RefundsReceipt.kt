/*
 * Serializable refund receipt, with its arrival window nested as RefundsReceiptArrivesIn.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Only merchantName may be absent when decoding, defaulting to null; amountMinor uses
 * AmountMinorSerializer.
 */
@Serializable
data class RefundsReceipt(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val arrivesIn: RefundsReceiptArrivesIn,
    val backTo: String,
    val currency: String,
    val date: String,
    val language: Language,
    val merchantName: String? = null,
    val paymentId: String,
    val receiptNumber: String,
    val refundId: String,
)

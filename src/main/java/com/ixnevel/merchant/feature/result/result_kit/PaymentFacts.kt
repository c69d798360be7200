package com.ixnevel.merchant.feature.result.result_kit

import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.core.net.gen.PaymentStatus

/** What a result screen shows about one payment, plus whether the customer's money was taken. */
data class PaymentFacts(
    val paymentId: String,
    val amountMinor: Long,
    val currency: String,
    val method: PaymentMethod,
    val status: PaymentStatus,
    val charged: Charged,
    val completedAt: String?,
    val createdAt: String,
)

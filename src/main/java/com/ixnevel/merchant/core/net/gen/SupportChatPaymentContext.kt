/*
 * Holds the payment shown in a support chat; amountMinor goes through AmountMinorSerializer, and a
 * missing cardMasked decodes as null.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SupportChatPaymentContext(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val cardMasked: String? = null,
    val currency: String,
    val paymentId: String,
    val status: String,
)

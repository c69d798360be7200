/*
 * Holds one payment link's full detail as decoded by kotlinx.serialization, with the amount,
 * status and remind-block reason each read through its own named serializer instead of the
 * default.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Properties with a null default may be missing from the input. Reminder and sent have no default,
 * so their keys must be present, even when null, or decoding fails. Timestamps stay as unparsed
 * strings.
 */
@Serializable data class PaymentLinksLinkDetail(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val attempts: List<PaymentLinksAttempt>,
    val canCancel: Boolean,
    val canRemind: Boolean,
    val createdAt: String? = null,
    val currency: String,
    val customer: PaymentLinksCustomer? = null,
    val description: String? = null,
    val ended: PaymentLinksEnded? = null,
    val expiresAt: String,
    val openedAt: String? = null,
    val paidPaymentId: String? = null,
    val paymentLinkId: String,
    @Serializable(with = PaymentLinksLinkDetailRemindBlockedReason.Serializer::class) val remindBlockedReason: PaymentLinksLinkDetailRemindBlockedReason? = null,
    val reminder: PaymentLinksReminder?,
    val sent: PaymentLinksSent?,
    val singleUse: Boolean,
    @Serializable(with = PaymentLinksStatus.Serializer::class) val status: PaymentLinksStatus,
    val url: String,
)

package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * One entry of the payment links list.
 *
 * @param amountMinor Amount to collect, in minor units.
 * @param currency Currency code of the amount.
 * @param description Optional description of the link.
 * @param endedAt Instant when the link ended, if it has.
 * @param expiresAt Instant at which the link expires.
 * @param opened Whether the link has been opened.
 * @param paidPaymentId Id of the resulting payment, if the link was paid.
 * @param paymentLinkId Id of the link.
 * @param sentAt Instant when the link was last sent, if it was.
 * @param sentVia Channel the link was last sent via; `null` = never sent.
 * @param status Link lifecycle status.
 */
@Serializable
public data class PaymentLinksListItem(
    @Serializable(with = AmountMinorSerializer::class) public val amountMinor: Long,
    public val currency: String,
    public val description: String? = null,
    public val endedAt: String? = null,
    public val expiresAt: String,
    public val opened: Boolean,
    public val paidPaymentId: String? = null,
    public val paymentLinkId: String,
    public val sentAt: String? = null,
    public val sentVia: PaymentLinksChannel? = null,
    public val status: PaymentLinksStatus)

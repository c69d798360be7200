/*
 * Serializable request body for creating a payment link, where only the minor-unit amount and
 * currency are required.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The amount is encoded through AmountMinorSerializer rather than as a plain Long, and the
 * nullable fields default to null so callers may omit them.
 */
@Serializable
data class PaymentLinksCreateRequest(
    @Serializable(AmountMinorSerializer::class) val amountMinor: Long,
    val currency: String,
    val customer: PaymentLinksCustomerInput? = null,
    val description: String? = null,
    val expiry: String? = null,
    val language: Language? = null,
    val replacesPaymentId: String? = null,
    val resendOfLinkId: String? = null,
    val shopId: String? = null,
    val singleUse: Boolean? = null,
)

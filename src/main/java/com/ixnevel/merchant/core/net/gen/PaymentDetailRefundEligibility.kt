/*
 * Holds a payment's refund eligibility: a flag, an optional reason, and a minor-unit amount read
 * through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailRefundEligibility(
    val eligible: Boolean,
    val reason: PaymentDetailRefundEligibilityReason? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val remainingMinor: Long,
)

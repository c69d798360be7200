/*
 * Serializable card payment result in which paymentId and status must be present, while authCode,
 * completedAt and sourceMasked fall back to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentsCardAttemptResultPayment(
    public val authCode: String? = null,
    public val completedAt: String? = null,
    public val paymentId: String,
    /** Masked card source. */
    public val sourceMasked: String? = null,
    public val status: PaymentsCardAttemptResultPaymentStatus,
)

/*
 * Holds the result of checking a payment, including what the customer was charged.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when decoding, but checkedAt, customerCharged and status
 * must be present.
 */
@Serializable
data class PaymentResolution(
    /** When this resolution was last evaluated. */
    val checkedAt: String,
    val compensation: PaymentResolutionCompensation? = null,
    val customerCharged: PaymentResolutionCustomerCharged,
    /** When this resolution will next be checked. */
    val nextCheckAt: String? = null,
    val reversal: PaymentResolutionReversal? = null,
    val status: PaymentResolutionStatus,
)

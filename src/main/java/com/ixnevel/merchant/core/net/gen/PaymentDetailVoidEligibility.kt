/*
 * Serializable void eligibility flag, with an optional eligibleUntil string that defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailVoidEligibility (
    val eligible: Boolean,
    val eligibleUntil: String? = null,
)

/*
 * Serializable pair of Money caps, one applying per day and one per single payment.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycApplicationApprovedLimits(
    val perDay: Money,
    val perPayment: Money,
)

/*
 * Serializable result of an approved KYC application, pairing a numeric tier with its payment
 * limits.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycApplicationApproved(
    val limits: KycApplicationApprovedLimits,
    val tier: Int,
)

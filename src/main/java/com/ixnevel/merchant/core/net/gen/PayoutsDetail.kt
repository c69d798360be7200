package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Full detail for a single payout.
 */
@Serializable
data class PayoutsDetail(
    val allowedActions: List<PayoutsDetailAllowedActionsItem>,
    val bankReference: String? = null,
    val breakdown: PayoutsBreakdown,
    val closedBusinessDate: String,
    val completedAt: String? = null,
    val currency: String,
    val destination: PayoutsDestination,
    val eta: String? = null,
    val initiatedAt: String,
    val paymentCount: Int,
    val payoutId: String,
    val rail: PayoutsDetailRail,
    val rerouted: PayoutsDetailRerouted? = null,
    val retry: PayoutsDetailRetry? = null,
    val returnReason: String? = null,
    val returnedAt: String? = null,
    val sentAt: String? = null,
    val status: PayoutsStatus,
    val type: PayoutsType,
)

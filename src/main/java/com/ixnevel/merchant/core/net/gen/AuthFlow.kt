/*
 * Carries a flow's type, status, expiry text, channel order and steps, plus optional next and
 * pause details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Fields defaulted to null may be absent from decoded input.
 */
@Serializable
public data class AuthFlow(
    val expiresAt: kotlin.String,
    val flowType: AuthFlowType,
    val next: AuthFlowNext? = null,
    val order: kotlin.collections.List<AuthChannel>,
    val pausedNeed: kotlin.String? = null,
    val pausedWhat: kotlin.String? = null,
    val status: AuthFlowStatus,
    val steps: kotlin.collections.List<AuthFlowStep>,
)

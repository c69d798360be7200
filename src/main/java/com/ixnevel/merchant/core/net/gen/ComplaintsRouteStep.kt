/*
 * Serializable escalation step pairing a level with optional filing and reply day limits, both
 * defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsRouteStep(
    val filingWindowDays: Int? = null,
    val level: ComplaintsEscalationLevel,
    val replyWithinBusinessDays: Int? = null,
)

/*
 * Serializable escalation pairing level and state; replyBy defaults to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsEscalation(
    val level: ComplaintsEscalationLevel,
    val replyBy: String? = null,
    val state: ComplaintsEscalationState,
)

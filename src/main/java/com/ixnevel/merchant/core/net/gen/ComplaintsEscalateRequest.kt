/*
 * Serializable body for escalating a complaint, carrying only an optional reason.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsEscalateRequest(
    /** Optional reason for escalation. */
    val reason: String? = null,
)

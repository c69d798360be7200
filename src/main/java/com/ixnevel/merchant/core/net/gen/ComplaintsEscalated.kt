/*
 * Serializable record of an escalated complaint, with its escalation details nested inside.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing.
 */
@Serializable
public data class ComplaintsEscalated(
    val complaintId: String,
    val complaintRef: String,
    val escalation: ComplaintsEscalatedEscalation,
    val state: String,
)

/*
 * Holds one dispute timeline step; at and detail default to null when absent from the decoded
 * payload.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesTimelineStep(
    val at: String? = null,
    val detail: String? = null,
    val label: String,
    val state: DisputesTimelineStepState,
    val step: DisputesTimelineStepStep
)

/*
 * Carries a submitted dispute's id, state and times, all kept as raw strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesResponseSentDispute(
    val disputeId: String,
    val expectedDecisionBy: String,
    val state: String,
    val submittedAt: String
)

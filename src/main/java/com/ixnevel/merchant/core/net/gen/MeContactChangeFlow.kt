/*
 * Serializable state of a contact-change flow, pairing its flow type with its ordered channels and
 * steps.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeContactChangeFlow(
    val codeExpiresAt: String,
    val flowId: String,
    val flowType: MeContactChangeFlowFlowType,
    val order: List<AuthChannel>,
    val payoutPauseHours: Int,
    val steps: List<MeContactChangeStep>,
)

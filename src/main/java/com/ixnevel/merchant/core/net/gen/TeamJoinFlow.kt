/*
 * Serializable join-flow payload: flow id and type, masked destination, next step, and channel
 * order.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamJoinFlow(
    val destinationMasked: String,
    val flowId: String,
    val flowType: TeamJoinFlowFlowType,
    val nextStep: TeamJoinNextStep,
    val order: List<TeamChannel>,
)

/*
 * Serializable step entry pairing a channel and masked destination with its state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthFlowVerifiedStepsItem(
    val channel: AuthChannel,
    val destinationMasked: String,
    val state: AuthStepStatus,
)

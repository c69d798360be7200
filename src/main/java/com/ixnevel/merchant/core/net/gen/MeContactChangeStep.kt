package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Progress on one channel of an in-flight or newly started contact-change.
 */
@Serializable
data class MeContactChangeStep(
    val channel: AuthChannel,
    /**
     * The destination of this step, masked.
     */
    val destinationMasked: String,
    val state: MeContactChangeStepState,
)

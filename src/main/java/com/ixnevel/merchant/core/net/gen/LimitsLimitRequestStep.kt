/*
 * One progress step of a limit request, with its state and optional time string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestStep(
    val at: String? = null,
    val state: LimitsLimitRequestStepState,
    val step: LimitsLimitRequestStepStep,
)

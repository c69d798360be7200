/*
 * Pairs a step-up's action summary with its state as one serializable answer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthStepUpAnswer(
    val actionSummary: AuthStepUpAnswerActionSummary,
    val state: AuthStepUpAnswerState,
)

/*
 * Serializable pairing of a step-up action digest with its purpose.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthStepUpAnswerActionSummary(
    val actionDigest: StepUpActionDigest,
    val purpose: StepUpPurpose,
)

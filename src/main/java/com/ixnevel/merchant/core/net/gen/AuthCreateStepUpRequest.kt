/*
 * Step-up request body for kotlinx.serialization; the action digest and purpose are required, and
 * the other three fields default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthCreateStepUpRequest(
    val actionDigest: StepUpActionDigest,
    val challengeId: String? = null,
    val passcode: String? = null,
    val purpose: StepUpPurpose,
    val signature: String? = null,
)

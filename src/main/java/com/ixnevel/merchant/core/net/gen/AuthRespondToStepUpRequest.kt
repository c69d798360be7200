/*
 * Serializable step-up challenge response: decision is required, while challengeId, passcode and
 * signature default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthRespondToStepUpRequest(
    val challengeId: String? = null,
    val decision: AuthRespondToStepUpRequestDecision,
    val passcode: String? = null,
    val signature: String? = null,
)

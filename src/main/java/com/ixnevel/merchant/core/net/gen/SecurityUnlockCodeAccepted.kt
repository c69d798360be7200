/*
 * Unlock code result: whether it was accepted, attempts left, and the liveness session and next
 * step that follow.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityUnlockCodeAccepted(val accepted: Boolean, val attemptsLeft: Int, val livenessSession: SecurityUnlockCodeAcceptedLivenessSession, val nextStep: SecurityUnlockCodeAcceptedNextStep)

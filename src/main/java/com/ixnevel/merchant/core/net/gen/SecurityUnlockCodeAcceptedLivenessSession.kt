/*
 * Identifies a liveness session by provider name and session reference.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityUnlockCodeAcceptedLivenessSession(val provider: String, val sessionRef: String)

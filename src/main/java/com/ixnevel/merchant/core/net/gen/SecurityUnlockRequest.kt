/*
 * Serializable request body carrying only a liveness session identifier string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityUnlockRequest(val livenessSessionId: String)

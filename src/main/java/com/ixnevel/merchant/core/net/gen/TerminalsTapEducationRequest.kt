/*
 * Serializable payload carrying only the acknowledgement timestamp string and guide version,
 * without a flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsTapEducationRequest(
    val acknowledgedAt: String,
    val guideVersion: Int,
)

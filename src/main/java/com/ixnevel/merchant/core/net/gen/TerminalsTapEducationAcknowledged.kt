/*
 * Serializable record pairing an acknowledgement flag with its timestamp string and integer guide
 * version.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsTapEducationAcknowledged(
    val acknowledged: Boolean,
    val acknowledgedAt: String,
    val guideVersion: Int,
)

/*
 * Serializable tap education status; absent acknowledgement time or guide version decode as null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsTapEducation(
    val acknowledged: Boolean,
    val acknowledgedAt: String? = null,
    val guideVersion: Int? = null,
)

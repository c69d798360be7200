/*
 * Serializable terminal record saying whether tap is allowed, with optional blocked reason and
 * minimum version.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AcceptanceTerminal(
    val blockedReason: AcceptanceTerminalBlockedReason? = null,
    val minAppVersionForTap: String? = null,
    val tapAllowed: Boolean,
    val terminalId: String,
)

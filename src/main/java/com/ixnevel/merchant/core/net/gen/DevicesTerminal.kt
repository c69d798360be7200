/*
 * Serializable terminal record; stoppedAt and terminalId default to null, so input may omit them.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesTerminal(
    val state: DevicesTerminalState,
    val stoppedAt: String? = null,
    val terminalId: String? = null,
    val tid: String,
)

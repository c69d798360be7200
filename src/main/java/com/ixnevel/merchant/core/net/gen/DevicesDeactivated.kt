/*
 * Serializable record tying a device id to its fee, terminal, session state and deactivated state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesDeactivated(
    val deviceFee: DevicesFee,
    val deviceId: String,
    val sessionState: DevicesDeactivatedSessionState,
    val state: DevicesDeactivatedState,
    val terminal: DevicesTerminal,
)

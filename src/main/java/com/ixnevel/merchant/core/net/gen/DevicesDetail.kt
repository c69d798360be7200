/*
 * Holds one device's fee, session, state and user details as a record decoded with
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only stateReason and terminal may be missing from input, and they decode as null; any other
 * missing field fails decoding.
 */
@Serializable
data class DevicesDetail(
    val deviceFee: DevicesFee,
    val deviceId: String,
    val label: String,
    val lastUsedAt: String,
    val model: String,
    val sessionState: DevicesSessionState,
    val state: DevicesState,
    val stateReason: DevicesStateReason? = null,
    val terminal: DevicesTerminal? = null,
    val user: DevicesUser
)

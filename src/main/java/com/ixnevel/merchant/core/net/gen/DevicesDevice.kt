/*
 * Models one device record for kotlinx.serialization, keeping the timestamps as raw strings
 * without parsing them.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only stateReason and terminal have null defaults, so decoding fails unless every other field is
 * present.
 */
@Serializable
public data class DevicesDevice(
  public val addedAt: String,
  public val attestationState: DevicesAttestationState,
  public val deviceFee: DevicesFee,
  public val deviceId: String,
  public val isCurrent: Boolean,
  public val label: String,
  public val lastUsedAt: String,
  public val model: String,
  public val state: DevicesState,
  public val stateReason: DevicesStateReason? = null,
  public val terminal: DevicesTerminal? = null,
  public val user: DevicesUser,
)

package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The device's integrity snapshot.
 *
 * @property checkedAt When the device's integrity was checked.
 * @property reasons The integrity signals reported for the device.
 * @property updateRequired True when the app must be updated.
 */
@Serializable
data class DevicesIntegrity(
    val capabilities: DevicesCapabilities,
    val checkedAt: String,
    @Serializable(DevicesRegistryState.Serializer::class)
    val deviceState: DevicesRegistryState,
    val reasons: List<DevicesIntegrityReason>,
    val updateRequired: Boolean,
    @Serializable(DevicesVerdict.Serializer::class)
    val verdict: DevicesVerdict,
)

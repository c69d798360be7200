/*
 * Holds the device-change screen's device list, an optional fee that may be null, and the
 * feeSample flag.
 */
package com.ixnevel.merchant.feature.devices.device_change

import com.ixnevel.merchant.core.net.gen.DevicesFee
import com.ixnevel.merchant.core.net.gen.DevicesList

data class DeviceChangeUi(
    val devices: DevicesList,
    val fee: DevicesFee?,
    val feeSample: Boolean,
)

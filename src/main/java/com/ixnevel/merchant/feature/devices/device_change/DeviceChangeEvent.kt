/*
 * Actions the device-change screen sends to its view model; only Device carries data, the chosen
 * device's id.
 */
package com.ixnevel.merchant.feature.devices.device_change

sealed interface DeviceChangeEvent {
    data object Back : DeviceChangeEvent
    data object AddPhone : DeviceChangeEvent
    data object SignIn : DeviceChangeEvent
    data object CheckThisPhone : DeviceChangeEvent
    data object Retry : DeviceChangeEvent

    data class Device(val deviceId: String) : DeviceChangeEvent
}

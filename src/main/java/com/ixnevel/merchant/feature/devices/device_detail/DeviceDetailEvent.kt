/*
 * Defines the closed set of user actions on the device detail screen: two carry entered text (the
 * name and the passcode), and the rest are singletons with no payload.
 */
package com.ixnevel.merchant.feature.devices.device_detail

sealed interface DeviceDetailEvent {
    data class Name(val text: String) : DeviceDetailEvent
    data object Save : DeviceDetailEvent
    data object Confirm : DeviceDetailEvent
    /** The passcode entry value. */
    data class Passcode(val text: String) : DeviceDetailEvent
    data object SignIn : DeviceDetailEvent
    data object Phones : DeviceDetailEvent
    data object Deactivate : DeviceDetailEvent
    data object CancelDeactivate : DeviceDetailEvent
    data object Retry : DeviceDetailEvent
}

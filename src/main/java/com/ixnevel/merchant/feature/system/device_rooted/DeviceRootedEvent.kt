/*
 * Lists the user actions and lifecycle signals that the device-rooted screen sends to its view
 * model through onEvent.
 */
package com.ixnevel.merchant.feature.system.device_rooted

sealed interface DeviceRootedEvent {
    data object OpenDeveloperOptions : DeviceRootedEvent
    data object CheckAgain : DeviceRootedEvent
    data object Retry : DeviceRootedEvent
    data object UseQr : DeviceRootedEvent
    data object SignIn : DeviceRootedEvent
    data object Resumed : DeviceRootedEvent
}

/*
 * Lists the actions the low-battery screen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.tap.tap_low_battery

sealed interface TapLowBatteryEvent {
    data object Retry : TapLowBatteryEvent
    data object Continue : TapLowBatteryEvent
    data object SendLink : TapLowBatteryEvent
    data object SignIn : TapLowBatteryEvent
}

/*
 * The events are data-free objects, so OpenSettings can be matched with ==, and a when over this
 * sealed set needs no else branch.
 */
package com.ixnevel.merchant.feature.system.clock_wrong

/** Intents from the Clock-Wrong gate. */
sealed interface ClockWrongEvent {
    data object Resumed : ClockWrongEvent        // the screen was resumed
    data object OpenSettings : ClockWrongEvent    // "Open Date & Time settings" (wired to SysIntents)
    data object SignIn : ClockWrongEvent
    data object Retry : ClockWrongEvent
}

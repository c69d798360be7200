/*
 * The two choices the PIN leave screen reports: leave, or keep going.
 */
package com.ixnevel.merchant.feature.signup.pin_leave

sealed interface PinLeaveEvent {
    data object Leave : PinLeaveEvent

    data object KeepGoing : PinLeaveEvent
}

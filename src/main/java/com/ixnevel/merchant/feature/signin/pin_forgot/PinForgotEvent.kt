/*
 * Sealed set of events for the forgotten-PIN flow, so a `when` over them can be exhaustive; only
 * Recover carries data, the lost recovery channel.
 */
package com.ixnevel.merchant.feature.signin.pin_forgot

import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel

/** Pin Forgot events. */
sealed interface PinForgotEvent {
    data object SendCode : PinForgotEvent
    data object LostContact : PinForgotEvent
    data class Recover(val lost: RecoveryLostChannel) : PinForgotEvent
    data object Retry : PinForgotEvent
    data object Back : PinForgotEvent
}

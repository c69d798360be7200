/*
 * Lists every user action the security screen can send to its view model's onEvent, as a sealed
 * set so handlers can match it exhaustively.
 */
package com.ixnevel.merchant.feature.security.set_security

import com.ixnevel.merchant.core.net.gen.DevicesDevice

sealed interface SetSecurityEvent {
    data object Back : SetSecurityEvent

    data object SignIn : SetSecurityEvent

    data class Biometric(val on: Boolean) : SetSecurityEvent

    data object ChangePasscode : SetSecurityEvent

    data object Activity : SetSecurityEvent

    data object LoginMethods : SetSecurityEvent

    data object Retry : SetSecurityEvent

    data class RevokeWeb(val sessionId: String) : SetSecurityEvent

    /**
     * Carries the whole device, not just an id as RevokeWeb does.
     */
    data class SignOutPhone(val device: DevicesDevice) : SetSecurityEvent

    data object SignOutOthers : SetSecurityEvent
}

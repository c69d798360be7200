/*
 * Navigation destinations are serializable markers: screens needing no input are singleton data
 * objects, while screens needing a payment identifier are data classes that carry it.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Serializable navigation route markers for the notification, OTP, owner invite,
 * passcode and payment screens.
 */
object Routes {
    @Serializable data object Otp
    @Serializable data object PasscodeChanged
    @Serializable data object NotifPermissionOff

    @Serializable data object OwnerVerifyInvite

    @Serializable data object PayAmount
    @Serializable data object PayCancelled
    @Serializable data object PayDetails
    /**
     * Being a data class, two PayFailed routes are equal only when their paymentId strings match.
     */
    @Serializable data class PayFailed(val paymentId: String)
    @Serializable data object PayDuplicate
    @Serializable data object PayLimit
    @Serializable data class PayDeclined(val paymentId: String)

}

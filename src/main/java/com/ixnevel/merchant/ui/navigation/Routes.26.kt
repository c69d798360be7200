/*
 * Declares serializable navigation destinations grouped under one holder object. Screens with no
 * arguments are singleton objects, while screens that need input are data classes whose
 * constructor properties carry those arguments.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    // Auth
    @Serializable object Onboarding
    @Serializable object Welcome
    /**
     * The phone number is required, but name has a default, so callers can build this route from
     * the phone alone.
     */
    @Serializable data class Otp(val phone: String, val name: String = "")
    @Serializable object Home
    @Serializable object UpiOnboarding
    @Serializable object Connecting
    @Serializable object PartnerBank
    @Serializable object Error

    // Merchant support chat
    @Serializable data class SupportChat(val conversationId: String)
    @Serializable data object SupportTickets

    // Tap flow screens
    @Serializable data object TapSetup
    @Serializable data object TapReady
    @Serializable data object TapEducation
    @Serializable data object TapAuth
    @Serializable data object TapPreparing
    @Serializable data object TapLowBattery
    @Serializable data object TapLocationOff
    @Serializable data object TapNfcOff
    @Serializable data object TapPin
    @Serializable data object TapAttestFail
    @Serializable data object TapPinAccessible
    @Serializable data object TapPinAbandoned
}

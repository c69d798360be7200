/*
 * Navigation destinations are declared here as kotlinx.serialization types grouped under one
 * object, so each screen is identified by a type rather than a string. Data objects stand for
 * screens that need no input, and data classes carry the values a screen needs as encoded
 * properties. Every property is a String or a Boolean, so it stays a simple encodable field.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    // ── Auth ────────────────────────────────────────────────────────────
    @Serializable data object Language
    /**
     * With the default of false, Login() and Login(isNewDevice = false) are equal data-class
     * values.
     */
    @Serializable data class  Login(val isNewDevice: Boolean = false)
    @Serializable data object Otp

    // ── PIN ─────────────────────────────────────────────────────────────
    @Serializable data object PinCreate
    @Serializable data object PinConfirm
    @Serializable data object PinLocked
    @Serializable data object PinForgot
    @Serializable data object PinLeave

    // ── Permissions ─────────────────────────────────────────────────────
    @Serializable data object PermLocation
    @Serializable data object PermBackgroundAlerts
    @Serializable data object PermNotifications

    // ── Entry point ─────────────────────────────────────────────────────
    @Serializable data object Main

    // ── Tab destinations ────────────────────────────────────────────────
    @Serializable data object Home
    @Serializable data object Plans
    @Serializable data object History
    @Serializable data object Profile

    // ── QR Payment flow ─────────────────────────────────────────────────
    @Serializable data object QrManual
    @Serializable data object QrReview
    @Serializable data object QrSending

    // ── QR Display ──────────────────────────────────────────────────────
    @Serializable data class  QrDisplay(val paymentId: String)

    // ── QR payment confirmation ─────────────────────────────────────────
    @Serializable data object QrPaymentUnconfirmed
    /**
     * This takes the same paymentId field as QrDisplay, so the same identifier can be passed from
     * one screen to the other.
     */
    @Serializable data class  QrDisplayPaid(val paymentId: String)

    // ── Other full-screen destinations ───────────────────────────────────
    @Serializable
    data class PaymentResult(
        val status   : String,
        val utr      : String = "",
        val errorMsg : String = ""
    )
    @Serializable data object Support
    @Serializable data object UpiMism
    /**
     * Both flags have defaults, so Offline() means showInstall is true and bannerDismissed is
     * false.
     */
    @Serializable
    data class Offline(val showInstall: Boolean = true, val bannerDismissed: Boolean = false)

    // ── Trial setup wizard ───────────────────────────────────────────────
    @Serializable data object TrialSetup
}

/*
 * Derives each switch's displayed state from the stored preferences. It is the counterpart to
 * toggle, which writes both channels of a two-channel switch together.
 */
@file:JvmName("SetNotificationsViewModelKt")

package com.ixnevel.merchant.feature.notifications.set_notifications

import com.ixnevel.merchant.core.net.gen.NotificationsPreferences

/**
 * The switches' real state, read off the server-stored prefs. A route with two
 * channels is shown "on" whenever any of its channels is.
 */
fun NotificationsPreferences.isOn(s: NotifSwitch): Boolean =
    when (s) {
        NotifSwitch.PaymentReceived -> paymentReceived.push
        NotifSwitch.PaymentFailed -> paymentFailed.push
        // For example, push=false with email=true still reads as on.
        NotifSwitch.SettlementPaid -> settlementPaid.push || settlementPaid.email
        NotifSwitch.DailySummary -> dailySummary.email
        NotifSwitch.LimitAt80 -> limitAt80.push || limitAt80.email
    }

package com.ixnevel.merchant.feature.notifications.set_notifications

/**
 * Which master switch the host toggled.
 */
enum class NotifSwitch { PaymentReceived, PaymentFailed, SettlementPaid, DailySummary, LimitAt80 }

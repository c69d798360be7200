/*
 * Serializable payload of notification preference updates, holding one nested setting per event.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only settlementFailedOrHeld defaults to null, so it alone may be missing when decoding.
 */
@Serializable
data class NotificationsPreferencesUpdate(
    val dailySummary: NotificationsDailySummaryUpdate,
    val limitAt80: NotificationsPushEmail,
    val paymentFailed: NotificationsPush,
    val paymentReceived: NotificationsPushSound,
    val settlementFailedOrHeld: NotificationsLockedAlertUpdate? = null,
    val settlementPaid: NotificationsPushEmail,
)

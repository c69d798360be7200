/*
 * Groups per-event notification settings, each with its own delivery-option type, into one object
 * that kotlinx.serialization can encode and decode.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails unless all six keys are present.
 */
@Serializable
public data class NotificationsPreferences(
  public val dailySummary: NotificationsDailySummary,
  public val limitAt80: NotificationsPushEmail,
  public val paymentFailed: NotificationsPush,
  public val paymentReceived: NotificationsPushSound,
  public val settlementFailedOrHeld: NotificationsLockedAlert,
  public val settlementPaid: NotificationsPushEmail,
)

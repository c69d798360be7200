/*
 * Serializable payload with only the email flag; unlike NotificationsDailySummary, it has no at
 * field.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class NotificationsDailySummaryUpdate(
    val email: Boolean,
)

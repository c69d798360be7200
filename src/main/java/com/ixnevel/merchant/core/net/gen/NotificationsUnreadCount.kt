/*
 * Serializable count of the caller's unread notifications, answered by getUnreadCount and by
 * markNotificationsRead.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsUnreadCount(
    val unreadCount: Int,
)

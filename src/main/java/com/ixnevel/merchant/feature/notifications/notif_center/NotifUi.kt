/*
 * Notification list rows, unread total, and whether mark-all is pending.
 */
package com.ixnevel.merchant.feature.notifications.notif_center

data class NotifUi(val rows: List<NotifRow>, val newCount: Int, val marking: Boolean = false)

/*
 * One displayed notification with its optional permitted destination screen and record id.
 */
package com.ixnevel.merchant.feature.notifications.notif_center

import com.ixnevel.merchant.core.net.gen.NotificationsItem
import com.ixnevel.merchant.ui.navigation.ScreenId

data class NotifRow(val item: NotificationsItem, val opens: ScreenId?, val record: String?) {
    val unread: Boolean get() = item.readAt == null
}

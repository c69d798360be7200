/*
 * Defines a closed set of notification center events, so a when over NotifCenterEvent can be
 * exhaustive. Only Open carries data: the tapped row.
 */
package com.ixnevel.merchant.feature.notifications.notif_center

/** UI events the notif_center Composable dispatches into NotifCenterViewModel.onEvent. */
sealed interface NotifCenterEvent {
    /** Tap on a notification row. */
    data class Open(val row: NotifRow) : NotifCenterEvent

    /** Mark all rows read. */
    data object MarkAll : NotifCenterEvent

    data object Retry : NotifCenterEvent
    data object Back : NotifCenterEvent
    data object Settings : NotifCenterEvent
    data object SignIn : NotifCenterEvent
}

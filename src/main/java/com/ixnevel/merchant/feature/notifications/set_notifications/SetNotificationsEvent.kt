/*
 * Models every action the Set Notifications screen can report, delivered to the view model through
 * onEvent.
 */
package com.ixnevel.merchant.feature.notifications.set_notifications

/** Events the Set Notifications screen sends up. */
sealed interface SetNotificationsEvent {
    /** A master switch flipped to [on]. */
    data class Toggle(val switch: NotifSwitch, val on: Boolean) : SetNotificationsEvent

    /** Phone blocks entry tapped. */
    data object PhoneBlocks : SetNotificationsEvent

    /** Background alerts entry tapped. */
    data object BackgroundAlerts : SetNotificationsEvent

    /** Sign-in tapped. */
    data object SignIn : SetNotificationsEvent

    /**
     * Retry and Back carry no data, so each is a single shared object.
     */
    data object Retry : SetNotificationsEvent
    data object Back : SetNotificationsEvent
}

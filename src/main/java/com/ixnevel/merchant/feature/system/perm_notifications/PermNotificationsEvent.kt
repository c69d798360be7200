/*
 * Lists the user actions on the notification-permission screen, along with the permission result
 * delivered as Answered.
 */
package com.ixnevel.merchant.feature.system.perm_notifications

sealed interface PermNotificationsEvent {
    data object Allow : PermNotificationsEvent
    data object NotNow : PermNotificationsEvent
    data object SignIn : PermNotificationsEvent
    data object Retry : PermNotificationsEvent

    /** Result of the notification permission request. */
    data class Answered(val granted: Boolean) : PermNotificationsEvent
}

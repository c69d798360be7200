/*
 * Lists the actions the notification-permission-off screen reports through its onEvent callback.
 * Resumed is the only one that carries data: the permission flag read afresh on return.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

sealed interface NotifPermissionOffEvent {
    /** "Not now": dismiss the screen without changing the permission. */
    data object NotNow : NotifPermissionOffEvent

    /** Re-fetch the permission status now. */
    data object Retry : NotifPermissionOffEvent

    /** "Open settings": hand off so the user flips the switch. */
    data object OpenSettings : NotifPermissionOffEvent

    /** Re-check permission when the user returns from system settings. */
    data class Resumed(val enabled: Boolean) : NotifPermissionOffEvent

    /**
     * Sent when the sign-in action of the failure view is tapped.
     */
    data object SignIn : NotifPermissionOffEvent
}

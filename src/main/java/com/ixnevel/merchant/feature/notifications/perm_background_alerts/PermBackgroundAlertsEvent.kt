/*
 * Events the destination forwards to the background-alerts view model.
 */
package com.ixnevel.merchant.feature.notifications.perm_background_alerts

/** Events the background-alerts screen can raise. */
sealed interface PermBackgroundAlertsEvent {
    /**
     * The destination also opens the system app-details screen for this event.
     */
    data object OpenSettings : PermBackgroundAlertsEvent
    data object Retry : PermBackgroundAlertsEvent
    data object SignIn : PermBackgroundAlertsEvent
    data object NotNow : PermBackgroundAlertsEvent

    /** Sent each time the screen's lifecycle resumes. */
    data object Resumed : PermBackgroundAlertsEvent
}

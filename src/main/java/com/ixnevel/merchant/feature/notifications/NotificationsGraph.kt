/*
 * Adds the notification screens to the navigation graph being built, giving all four the same
 * AppNavigator. Every screen here therefore sends its navigation requests to one shared navigator.
 */
package com.ixnevel.merchant.feature.notifications

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.notifications.notif_center.notifCenterDestination
import com.ixnevel.merchant.feature.notifications.notif_permission_off.notifPermissionOffDestination
import com.ixnevel.merchant.feature.notifications.perm_background_alerts.permBackgroundAlertsDestination
import com.ixnevel.merchant.feature.notifications.set_notifications.setNotificationsDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * The Notifications module: registers the set_notifications, notif_center,
 * perm_background_alerts and notif_permission_off destinations.
 */
fun NavGraphBuilder.notificationsGraph(
    nav: AppNavigator,
) {
    // Each call registers one screen under its own route on the receiver builder, so a screen that
    // is not called here cannot be reached through this graph.
    setNotificationsDestination(nav)
    notifCenterDestination(nav)
    permBackgroundAlertsDestination(nav)
    notifPermissionOffDestination(nav)
}

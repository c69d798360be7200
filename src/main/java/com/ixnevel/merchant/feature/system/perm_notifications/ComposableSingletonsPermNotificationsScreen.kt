/*
 * Holds two fixed composable blocks for the notification-permission screen. The first shows an
 * accent hero with a bell icon, a title and a body. It then shows a card whose content is the
 * second block, a list of three alerts.
 */
package com.ixnevel.merchant.feature.system.perm_notifications

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysStep
import com.ixnevel.merchant.feature.system.kit.SysStepState
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.IxnevelIcons

internal object ComposableSingletonsPermNotificationsScreen {
    /**
     * The card content is alertSteps, declared below. This lambda reads it only when it
     * runs, after the object has finished initializing.
     */
    internal val permissionPage: @Composable ColumnScope.() -> Unit = {
        SysHero(tone = SysTone.Accent, icon = IxnevelIcons.bell, title = stringResource(R.string.system_perm_notifications_title), body = stringResource(R.string.system_perm_notifications_body))
        SysCard(content = alertSteps)
    }

    /**
     * All three steps use SysStepState.Done, so the list only names the paid, failed and settled
     * alerts.
     */
    internal val alertSteps: @Composable ColumnScope.() -> Unit = {
        SysStep(state = SysStepState.Done, title = stringResource(R.string.system_perm_notifications_alert_paid), sub = stringResource(R.string.system_perm_notifications_alert_paid_sub))
        SysStep(state = SysStepState.Done, title = stringResource(R.string.system_perm_notifications_alert_failed), sub = stringResource(R.string.system_perm_notifications_alert_failed_sub))
        SysStep(state = SysStepState.Done, title = stringResource(R.string.system_perm_notifications_alert_settled), sub = stringResource(R.string.system_perm_notifications_alert_settled_sub))
    }
}

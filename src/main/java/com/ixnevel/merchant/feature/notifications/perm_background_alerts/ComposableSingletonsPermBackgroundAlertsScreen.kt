/*
 * Supplies a fixed checklist for the background-alerts permission screen. It renders three steps
 * in a column, each with a title and a subtitle string, and marks the first step as current and
 * the rest as pending.
 */
package com.ixnevel.merchant.feature.notifications.perm_background_alerts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysStep
import com.ixnevel.merchant.feature.system.kit.SysStepState

/**
 * Keeping the lambda in a field of an object means it is created once for the process, and every
 * caller shares the same instance.
 */
object ComposableSingletonsPermBackgroundAlertsScreen {

    // Step checklist: autostart is the current step, battery and recent apps follow.
    internal val backgroundSteps: @Composable ColumnScope.() -> Unit =
        {
            SysStep(SysStepState.Now, stringResource(R.string.notifications_perm_background_alerts_step_autostart), stringResource(R.string.notifications_perm_background_alerts_step_autostart_sub))
            SysStep(SysStepState.Todo, stringResource(R.string.notifications_perm_background_alerts_step_battery), stringResource(R.string.notifications_perm_background_alerts_step_battery_sub))
            SysStep(SysStepState.Todo, stringResource(R.string.notifications_perm_background_alerts_step_recent), stringResource(R.string.notifications_perm_background_alerts_step_recent_sub))
        }
}

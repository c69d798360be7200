/*
 * Holds one composable lambda that fills a card column with two label-and-value rows about
 * notifications being off. Each row is a J10Kv call given two resolved string resources.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.team.invite_manage.J10Kv

/**
 * The lambda lives in an object val, so it is built once and every composition reuses the same
 * instance.
 */
internal object ComposableSingletonsNotifPermissionOffScreenKt {
    // Card body: what is blocked and what is missed while notifications are off.
    val notifOffCardContent: @Composable ColumnScope.() -> Unit = {
        J10Kv(
            stringResource(R.string.notifications_notif_permission_off_blocked),
            stringResource(R.string.notifications_notif_permission_off_blocked_value),
        )
        J10Kv(
            stringResource(R.string.notifications_notif_permission_off_missed),
            stringResource(R.string.notifications_notif_permission_off_missed_value),
        )
    }
}

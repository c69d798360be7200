/*
 * Renders the notification settings page from a SetNotificationsUi state and a separate
 * notificationsAllowed flag, and sends every user action upward as a SetNotificationsEvent through onEvent.
 * When notificationsAllowed is false, a phone-level warning comes first; the loaded
 * NotificationsPreferences then go to Board through LoadableContent. Board lays out one row per
 * preference and builds most of them with Switch, which reads each checked value from the
 * preferences. A toggle emits only the switch key and the new value, so the shown code never
 * changes the preferences itself.
 */
package com.ixnevel.merchant.feature.notifications.set_notifications

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.NotificationsPreferences
import com.ixnevel.merchant.feature.settings.settings.StBanner
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StListRow
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StToggleRow
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Notification settings: phone-level gate, preference board, background alerts. */
@Composable
fun SetNotificationsScreen(
    state: SetNotificationsUi,
    notificationsAllowed: Boolean,
    onEvent: (SetNotificationsEvent) -> Unit,
) {
    StPage(
        title = stringResource(R.string.notifications_set_notifications_title),
        onBack = { onEvent(SetNotificationsEvent.Back) },
    ) {
        // The banner and link are placed before LoadableContent, so they show whether the
        // preferences are loaded or not.
        if (!notificationsAllowed) {
            // Phone-level block: a warn banner, with a link to the phone setting.
            StBanner(
                tone = IxnevelTheme.colors.warn,
                title = stringResource(R.string.notifications_set_notifications_off_title),
                body = stringResource(R.string.notifications_set_notifications_off_body),
                icon = IxnevelIcons.bell,
            )
            StLink(
                text = stringResource(R.string.notifications_set_notifications_off_action),
                onClick = { onEvent(SetNotificationsEvent.PhoneBlocks) },
            )
        }
        // Board gets p only through LoadableContent's content lambda, and it uses the same Retry
        // and SignIn events as the failure view below.
        LoadableContent(
            state = state.prefs,
            onRetry = { onEvent(SetNotificationsEvent.Retry) },
            onSignIn = { onEvent(SetNotificationsEvent.SignIn) },
        ) { p -> Board(p, state, onEvent) }
        // Current failure, with retry and sign-in actions.
        StFailureView(state.failure, onRetry = { onEvent(SetNotificationsEvent.Retry) }, onSignIn = { onEvent(SetNotificationsEvent.SignIn) })
    }
}

@Composable
private fun Board(
    p: NotificationsPreferences,
    state: SetNotificationsUi,
    onEvent: (SetNotificationsEvent) -> Unit,
) {
    StCard {
        // Rows appear in the order listed, and the fixed settlement-held row sits between
        // SettlementPaid and DailySummary.
        Switch(p, onEvent, state, NotifSwitch.PaymentReceived,
            R.string.notifications_set_notifications_received,
            stringResource(R.string.notifications_set_notifications_received_sub))
        Switch(p, onEvent, state, NotifSwitch.PaymentFailed,
            R.string.notifications_set_notifications_failed,
            stringResource(R.string.notifications_set_notifications_failed_sub))
        Switch(p, onEvent, state, NotifSwitch.SettlementPaid,
            R.string.notifications_set_notifications_paid,
            stringResource(R.string.notifications_set_notifications_paid_sub))
        // Settlement failed/held: always on, no toggle; locked as the preferences say.
        StToggleRow(
            title = stringResource(R.string.notifications_set_notifications_held),
            subtitle = stringResource(R.string.notifications_set_notifications_held_sub),
            checked = true,
            onToggle = null,
            locked = p.settlementFailedOrHeld.locked,
        )
        // The subtitle puts p.dailySummary.at into the string resource, wrapped in ltr, so the
        // time keeps left-to-right order inside the localized text.
        Switch(p, onEvent, state, NotifSwitch.DailySummary,
            R.string.notifications_set_notifications_daily,
            stringResource(R.string.notifications_set_notifications_daily_sub, ltr(p.dailySummary.at)))
        Switch(p, onEvent, state, NotifSwitch.LimitAt80,
            R.string.notifications_set_notifications_limit,
            stringResource(R.string.notifications_set_notifications_limit_sub))
    }
    StCard {
        // Background-alerts link.
        StListRow(
            icon = IxnevelIcons.bell,
            title = stringResource(R.string.notifications_set_notifications_late),
            sub = stringResource(R.string.notifications_set_notifications_late_sub),
            onClick = { onEvent(SetNotificationsEvent.BackgroundAlerts) },
        )
    }
}

/**
 * title comes as a resource id and is resolved here, but sub comes already resolved because some
 * subtitles, such as the daily summary, need format arguments.
 */
@Composable
private fun Switch(
    p: NotificationsPreferences,
    onEvent: (SetNotificationsEvent) -> Unit,
    state: SetNotificationsUi,
    ns: NotifSwitch,
    title: Int,
    sub: String,
) {
    // checked follows p.isOn(ns), so a tap changes nothing shown until the state brings new
    // preferences. busy is shared: any non-null state.busy marks every toggle row busy, not just
    // the one being changed.
    StToggleRow(
        title = stringResource(title),
        subtitle = sub,
        checked = p.isOn(ns),
        onToggle = { onEvent(SetNotificationsEvent.Toggle(ns, it)) },
        busy = state.busy != null,
    )
}

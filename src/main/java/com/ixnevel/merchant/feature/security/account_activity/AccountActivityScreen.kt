/*
 * Renders the account activity screen from an AccountActivityUi snapshot, holds no state of its
 * own, and reports every user action as an AccountActivityEvent through the single onEvent
 * callback. AccountActivityScreen builds the page and passes the feed state to LoadableContent,
 * which hands a loaded ActivityFeed to Body. Body lays out the alerts, the timeline split into
 * today and earlier, a paging footer and the secure-account section. Alert and Row each turn one
 * list item into a J10Row, with icon and roleLabel supplying a timeline row's glyph and actor
 * text.
 */
package com.ixnevel.merchant.feature.security.account_activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityActivityItem
import com.ixnevel.merchant.core.net.gen.SecurityActivityItemAction
import com.ixnevel.merchant.core.net.gen.SecurityActivityItemActorRole
import com.ixnevel.merchant.core.net.gen.SecurityActivityItemChannel
import com.ixnevel.merchant.core.net.gen.SecurityAlertListItem
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Label
import com.ixnevel.merchant.feature.team.invite_manage.J10Link
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10Row
import com.ixnevel.merchant.feature.team.invite_manage.j10KarachiDay
import com.ixnevel.merchant.feature.team.invite_manage.j10Moment
import com.ixnevel.merchant.ui.components.ListFooter
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Account activity: security alerts plus the audit timeline. */
// ─────────────────────────────────────────────────────────────────────────────
// Two row classes:
//
//   • ALERTS — sign-in hazards; each opens an alert event on press.
//   • TIMELINE — audit rows (sign-ins, role changes, contact edits,
//     refunds). Unknown action kinds map to a neutral glyph.
// ═══════════════════════════════════════════════════════════════════

private fun icon(action: SecurityActivityItemAction): ImageVector = when (action) {
    // The when is exhaustive over the enum, so any new action kind needs a branch here; Unknown
    // falls back to the info glyph rather than failing.
    SecurityActivityItemAction.SignIn, SecurityActivityItemAction.NewSignIn -> IxnevelIcons.nfc
    SecurityActivityItemAction.Refund -> IxnevelIcons.undo
    SecurityActivityItemAction.RoleChanged,
    SecurityActivityItemAction.MemberRemoved,
    SecurityActivityItemAction.MemberPaused -> IxnevelIcons.user
    SecurityActivityItemAction.ContactChanged,
    SecurityActivityItemAction.InviteSent,
    SecurityActivityItemAction.InviteCancelled -> IxnevelIcons.mail
    SecurityActivityItemAction.Unknown -> IxnevelIcons.info
}

@Composable
private fun roleLabel(role: SecurityActivityItemActorRole): String = stringResource(when (role) {
    SecurityActivityItemActorRole.Owner -> R.string.security_account_activity_role_owner
    SecurityActivityItemActorRole.Manager -> R.string.security_account_activity_role_manager
    // Unknown roles share the cashier label, so an unrecognised role never shows as owner or
    // manager.
    SecurityActivityItemActorRole.Cashier,
    SecurityActivityItemActorRole.Unknown -> R.string.security_account_activity_role_cashier
})

@Composable
fun AccountActivityScreen(
    state: AccountActivityUi,
    onEvent: (AccountActivityEvent) -> Unit,
) {
    J10Page(
        title = stringResource(R.string.security_account_activity_title),
        onBack = { onEvent(AccountActivityEvent.Back) },
    ) {
        LoadableContent(
            state = state.feed,
            onRetry = { onEvent(AccountActivityEvent.Retry) },
            onSignIn = { onEvent(AccountActivityEvent.SignIn) },
        ) { feed -> Body(feed, state, onEvent) }

        // Rendered after LoadableContent on every pass, because state.failure is separate from the
        // feed state, and it reuses the same Retry and SignIn events.
        J10FailureView(state.failure, { onEvent(AccountActivityEvent.Retry) }, { onEvent(AccountActivityEvent.SignIn) })
    }
}

@Composable
private fun Body(
    feed: ActivityFeed,
    state: AccountActivityUi,
    onEvent: (AccountActivityEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    // Split the timeline into today and earlier by Karachi day,
    // keeping the server order within each group.
    val today = feed.rows.rows.filter { j10KarachiDay(it.at) == feed.today }
    val earlier = feed.rows.rows.filter { j10KarachiDay(it.at) != feed.today }

    // ALERTS at the top.
    if (feed.alerts.isNotEmpty()) {
        J10Label(stringResource(R.string.security_account_activity_alerts))
        J10Card(padding = 0) {
            feed.alerts.forEach { alert -> Alert(alert, onEvent) }
        }
    }

    // Each group's label and card appear only when the group has rows, so an all-earlier feed
    // shows no empty today card.
    if (today.isNotEmpty()) {
        J10Label(stringResource(R.string.security_account_activity_today))
        J10Card(padding = 0) { today.forEach { Row(it) } }
    }
    if (earlier.isNotEmpty()) {
        J10Label(stringResource(R.string.security_account_activity_earlier))
        J10Card(padding = 0) { earlier.forEach { Row(it) } }
    }

    // Empty timeline and no alerts → explicit empty banner.
    if (feed.rows.rows.isEmpty() && feed.alerts.isEmpty()) {
        J10Banner(
            color = c.info,
            text = stringResource(R.string.security_account_activity_empty_title),
            body = stringResource(R.string.security_account_activity_empty_body),
            icon = IxnevelIcons.info,
        )
    }

    // Always rendered with the whole rows container, not the split lists, so a request for more
    // comes from the footer whichever group the last row fell into.
    ListFooter(state = feed.rows, onLoadMore = { onEvent(AccountActivityEvent.LoadMore) })

    // Secure-account confirm card in the bad tone.
    if (state.confirming) {
        J10Banner(
            color = c.bad,
            text = stringResource(R.string.security_account_activity_confirm_title),
            body = stringResource(R.string.security_account_activity_confirm_body),
            icon = IxnevelIcons.shield,
        )
        J10Primary(
            stringResource(R.string.security_account_activity_confirm),
            { onEvent(AccountActivityEvent.ConfirmSecure) },
            loading = state.securing,
            danger = true,
        )
        J10Ghost(
            stringResource(R.string.security_account_activity_keep_open),
            { onEvent(AccountActivityEvent.KeepOpen) },
            enabled = !state.securing,
        )
    } else {
        // The always-available secure affordance.
        J10Banner(
            color = Tone(c.ink, c.soft),
            text = stringResource(R.string.security_account_activity_unknown_title),
            body = stringResource(R.string.security_account_activity_unknown_body),
            icon = IxnevelIcons.shield,
            action = { J10Link(stringResource(R.string.security_account_activity_secure), { onEvent(AccountActivityEvent.Secure) }, strong = true) },
        )
    }
}

@Composable
private fun Alert(alert: SecurityAlertListItem, onEvent: (AccountActivityEvent) -> Unit) {
    J10Row(
        icon = IxnevelIcons.alert,
        title = stringResource(R.string.security_account_activity_alert_title, alert.deviceModel),
        sub = stringResource(
            R.string.security_account_activity_alert_sub,
            alert.approxLocation,
            j10Moment(alert.at) ?: "",
        ),
        onClick = { onEvent(AccountActivityEvent.Alert(alert.alertId)) },
        hue = IxnevelTheme.colors.warn,
    )
}

@Composable
private fun Row(item: SecurityActivityItem) {
    // A named device wins. Without one, only the Web channel reads as on web, and every other
    // channel reads as on app.
    val where = item.device ?: stringResource(
        if (item.channel == SecurityActivityItemChannel.Web)
            R.string.security_account_activity_on_web
        else R.string.security_account_activity_on_app,
    )
    J10Row(
        icon = icon(item.action),
        title = item.summary,
        sub = stringResource(
            R.string.security_account_activity_sub,
            roleLabel(item.actor.role),
            where,
            j10Moment(item.at) ?: "",
        ),
        onClick = null,
    )
}

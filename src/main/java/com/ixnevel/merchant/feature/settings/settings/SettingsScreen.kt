/*
 * Draws the Profile tab: a header card with the signed-in person, their role and the shop, the
 * verification row while an application exists, and one card of rows for the screens this role
 * may open, in the view model's order. Team, phone and payout rows carry a count or the primary
 * account under their title. Every tap leaves as a SettingsEvent; the screen keeps no state.
 */
package com.ixnevel.merchant.feature.settings.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The Settings hub (Profile tab): who is signed in, then the rows this role may open. */
@Composable
fun SettingsScreen(state: Loadable<SettingsUi>, onEvent: (SettingsEvent) -> Unit) {
    StPage(title = stringResource(R.string.nav_profile)) {
        LoadableContent(
            state = state,
            onRetry = { onEvent(SettingsEvent.Retry) },
            onSignIn = { onEvent(SettingsEvent.SignIn) },
        ) { ui -> Hub(ui, onEvent) }
    }
}

@Composable
private fun Hub(ui: SettingsUi, onEvent: (SettingsEvent) -> Unit) {
    val user = ui.me.user
    StCard {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val tone = IxnevelTheme.colors.accent
            Box(Modifier.size(48.dp).background(tone.container, CircleShape), contentAlignment = Alignment.Center) {
                Text(initialsOf(user.fullName), color = tone.content, style = MaterialTheme.typography.titleMedium)
            }
            Column {
                Text(user.fullName, style = MaterialTheme.typography.titleMedium)
                Text(
                    "${roleLabel(user.role)} · ${ui.me.merchant.tradingName}",
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
            }
        }
    }
    // The application's own status decides which KYC screen the row opens.
    if (ui.application != null) {
        StCard {
            StListRow(
                icon = IxnevelIcons.check,
                title = stringResource(R.string.kyc_kyc_intro_title),
                sub = null,
                onClick = { onEvent(SettingsEvent.OpenKycStatus) },
            )
        }
    }
    StCard {
        for (screen in ui.rows) {
            val (title, icon) = face(screen)
            StListRow(icon = icon, title = stringResource(title), sub = sub(screen, ui), onClick = { onEvent(SettingsEvent.Open(screen)) })
        }
    }
}

/** The line under a row's title, where the hub has one; null otherwise or while unknown. */
@Composable
private fun sub(screen: ScreenId, ui: SettingsUi): String? = when (screen) {
    ScreenId.SET_TEAM -> ui.teamCount?.let { pluralStringResource(R.plurals.settings_settings_people, it, it) }
    ScreenId.DEVICE_CHANGE -> ui.devices?.let { pluralStringResource(R.plurals.settings_settings_phones, it, it) }
    ScreenId.STL_ACCOUNTS -> ui.primaryPayout?.let { "${it.nickname} ${ltr(it.maskedNumber)}" }
    else -> null
}

/** A row's title (the screen's own title) and icon. */
private fun face(screen: ScreenId): Pair<Int, ImageVector> = when (screen) {
    ScreenId.SET_BUSINESS -> R.string.settings_set_business_title to IxnevelIcons.home
    ScreenId.KYC_PERIODIC_REVIEW -> R.string.kyc_kyc_periodic_review_title to IxnevelIcons.check
    ScreenId.SET_TEAM -> R.string.team_set_team_title to IxnevelIcons.user
    ScreenId.STL_ACCOUNTS -> R.string.settlements_stl_accounts_title to IxnevelIcons.bank
    ScreenId.STL_PREFS -> R.string.settlements_stl_prefs_title to IxnevelIcons.clock
    ScreenId.LIMITS -> R.string.limits_limits_title to IxnevelIcons.list
    ScreenId.REPORTS -> R.string.settlements_reports_title to IxnevelIcons.receipt
    ScreenId.LINK_LIST -> R.string.links_link_list_title to IxnevelIcons.link
    ScreenId.SET_PROFILE -> R.string.settings_set_profile_title to IxnevelIcons.user
    ScreenId.SET_NOTIFICATIONS -> R.string.notifications_set_notifications_title to IxnevelIcons.bell
    ScreenId.SET_SECURITY -> R.string.security_set_security_title to IxnevelIcons.shield
    ScreenId.SET_CONTACT -> R.string.security_set_contact_title to IxnevelIcons.mail
    ScreenId.SET_CONTACT_EMAIL -> R.string.security_set_contact_email_title to IxnevelIcons.mail
    ScreenId.SET_LANGUAGE -> R.string.settings_set_language_title to IxnevelIcons.info
    ScreenId.DEVICE_CHANGE -> R.string.devices_device_change_title to IxnevelIcons.nfc
    ScreenId.SET_HELP -> R.string.support_set_help_title to IxnevelIcons.info
    ScreenId.LEGAL_DOCS -> R.string.settings_legal_docs_title to IxnevelIcons.receipt
    ScreenId.DAY_SUMMARY -> R.string.settlements_day_summary_title to IxnevelIcons.list
    ScreenId.REWARDS -> R.string.rewards_rewards_title to IxnevelIcons.check
    ScreenId.REFERRAL -> R.string.referral_referral_title to IxnevelIcons.link
    ScreenId.SET_CLOSE_ACCOUNT -> R.string.settings_set_close_account_title to IxnevelIcons.alert
    else -> R.string.action_log_out to IxnevelIcons.undo
}

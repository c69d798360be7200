/*
 * Renders the screen shown after the account is signed out remotely: a hero picked by the sign-out
 * reason, a card with the sign-out time and payout status, and two actions. All data arrives in
 * SignedOutRemoteUi, and every tap goes out through onEvent, so the composable keeps no state of
 * its own.
 */
package com.ixnevel.merchant.feature.system.signed_out_remote

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/** Why / when / payouts for the whole account, then the way back in. */
@Composable
fun SignedOutRemoteScreen(
    state: SignedOutRemoteUi,
    onEvent: (SignedOutRemoteEvent) -> Unit,
) {
    // Read once here because the time formatter below needs it.
    val language: AppLanguage = appLanguage()

    // Both buttons only emit events, so the caller decides what logging in again or "not me" leads
    // to.
    SysPage(
        actions = {
            SysPrimary(
                label = stringResource(R.string.system_signed_out_remote_log_in),
                onClick = { onEvent(SignedOutRemoteEvent.LogInAgain) },
            )
            SysGhost(
                label = stringResource(R.string.system_signed_out_remote_not_me),
                onClick = { onEvent(SignedOutRemoteEvent.NotMe) },
            )
        },
    ) {
        // Only AccountSecured gets the warning tone and lock icon; the other two reasons share the
        // neutral logout look and differ only in text.
        when (state.reason) {
            SignOutReason.AnotherPhone -> SysHero(
                tone = SysTone.Neutral,
                icon = SysIcons.logout,
                title = stringResource(R.string.system_signed_out_remote_device_title),
                body = stringResource(R.string.system_signed_out_remote_device_body),
            )
            SignOutReason.AccountSecured -> SysHero(
                tone = SysTone.Warn,
                icon = SysIcons.lock,
                title = stringResource(R.string.system_signed_out_remote_secured_title),
                body = stringResource(R.string.system_signed_out_remote_secured_body),
            )
            SignOutReason.OwnerSignedOut -> SysHero(
                tone = SysTone.Neutral,
                icon = SysIcons.logout,
                title = stringResource(R.string.system_signed_out_remote_owner_title),
                body = stringResource(R.string.system_signed_out_remote_owner_body),
            )
        }

        SysCard {
            // The sign-out instant is formatted by KarachiTime in the current app language.
            SysKv(
                stringResource(R.string.system_signed_out_remote_when),
                KarachiTime.dateTime(state.at, language).ltr(),
                strong = false,
            )
            // Signing out on purpose leaves payouts running; the other reasons show the pause.
            if (state.reason == SignOutReason.OwnerSignedOut) {
                SysKv(
                    stringResource(R.string.system_signed_out_remote_payouts),
                    stringResource(R.string.system_signed_out_remote_payouts_ok),
                )
            } else {
                // The sample chip lives only in this branch, so OwnerSignedOut never shows it even
                // when pauseIsSample is true.
                SysKv(
                    stringResource(R.string.system_signed_out_remote_payouts),
                    state.payoutPauseHours?.let {
                        // The hour count is passed twice, once to choose the plural form and once
                        // as the format argument; 24 picks the plural form and fills in 24, while
                        // a null count falls back to the open-ended paused text.
                        pluralStringResource(R.plurals.system_signed_out_remote_payouts_paused, it, it)
                    } ?: stringResource(R.string.system_signed_out_remote_payouts_paused_open),
                    trailing = {
                        if (state.pauseIsSample) SampleChip()
                    },
                )
            }
        }
    }
}

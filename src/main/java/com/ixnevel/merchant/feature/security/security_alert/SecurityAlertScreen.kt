/*
 * Renders a sign-in security alert and turns every tap into a SecurityAlertEvent passed to
 * onEvent, so the screen holds no state of its own and redraws only from SecurityAlertUi. Rv1Page
 * receives state.loaded and handles back, retry and sign-in. It passes the loaded alert to two
 * lambdas: one builds the bottom actions and one builds the body. Both branch on the alert's
 * SecurityAlertState, so the buttons and the banner always change together. The busy flag disables
 * every control that starts securing or acknowledging, and the showSecureDialog flag controls a dialog
 * drawn outside the page.
 */
package com.ixnevel.merchant.feature.security.security_alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityAlertCheckedWithItem
import com.ixnevel.merchant.core.net.gen.SecurityAlertState
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Security "review this sign-in" screen: shows the sign-in details and lets
 * the merchant confirm it was them or secure the account.
 */
@Composable
fun SecurityAlertScreen(
    state: SecurityAlertUi,
    onEvent: (SecurityAlertEvent) -> Unit,
) {
    // Retry and SignIn are sent from the page here and from Rv1Failure below. Both places emit the
    // same events, so whoever handles onEvent does not need to know which one was tapped.
    Rv1Page(
        title = stringResource(R.string.security_security_alert_title),
        onBack = { onEvent(SecurityAlertEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(SecurityAlertEvent.Retry) },
        onSignIn = { onEvent(SecurityAlertEvent.SignIn) },
        actions = { a ->
            when (a.state) {
                // Only an open alert offers both choices. Both are disabled while busy, so a
                // second tap cannot send ItWasMe or SecureAsk while a request is still running.
                SecurityAlertState.Open -> {
                    Rv1Primary(
                        stringResource(R.string.security_security_alert_mine),
                        { onEvent(SecurityAlertEvent.ItWasMe) },
                        enabled = !state.busy,
                    )
                    // SecureAsk does not secure the account directly; it is expected to set
                    // confirming, which shows the dialog at the end of this function.
                    Rv1Ghost(
                        stringResource(R.string.security_security_alert_secure),
                        { onEvent(SecurityAlertEvent.SecureAsk) },
                        enabled = !state.busy,
                    )
                }
                // A secured alert offers one way forward. Its button ignores busy because nothing
                // can start from this state.
                SecurityAlertState.Secured -> {
                    Rv1Primary(
                        stringResource(R.string.security_security_alert_see_secured),
                        { onEvent(SecurityAlertEvent.SeeSecured) },
                    )
                }
                else -> {
                    Rv1Primary(
                        stringResource(R.string.security_security_alert_back_notifications),
                        { onEvent(SecurityAlertEvent.Notifications) },
                    )
                    Rv1Ghost(
                        stringResource(R.string.security_security_alert_home),
                        { onEvent(SecurityAlertEvent.Home) },
                    )
                }
            }
        },
    ) { a ->
        val language = appLanguage()
        // Hold time is shown empty when it cannot be formatted.
        val hold =
            runCatching { LockText.karachiClock(a.payoutHoldUntil) }
                .getOrNull()
                ?.ltr()
                .orEmpty()
        // The warning pill and heading appear in every alert state; only the banner section below
        // changes.
        Rv1Pill(stringResource(R.string.security_security_alert_pill), Rv1Tone.Warn)
        Text(
            stringResource(R.string.security_security_alert_heading),
            style = MaterialTheme.typography.headlineSmall,
        )

        Rv1Card {
            Rv1Kv(
                label = stringResource(R.string.security_security_alert_phone),
                value = a.deviceModel,
            )
            // When rv1DateTime returns null, the row shows an empty value instead of failing.
            Rv1Kv(
                label = stringResource(R.string.security_security_alert_when),
                value = rv1DateTime(a.at, language)?.ltr().orEmpty(),
            )
            Rv1Kv(
                label = stringResource(R.string.security_security_alert_near),
                value = a.approxLocation,
            )
            // Each method is mapped through checkedWord and joined with a comma. For example,
            // [SmsCode, Passcode] becomes the SMS word, a comma, then the passcode word. An empty
            // list gives an empty value.
            Rv1Kv(
                label = stringResource(R.string.security_security_alert_checked),
                value = a.checkedWith.map { checkedWord(it) }.joinToString(", "),
            )
        }

        // The hold string computed above is placed into both this note and the acknowledged resume
        // text. It is formatted once and is empty in both places if formatting failed.
        Text(
            stringResource(R.string.security_security_alert_note, hold),
            style = MaterialTheme.typography.bodyMedium,
        )

        // This when has no else branch, so it must list every SecurityAlertState. A new state
        // added to the enum will not compile here until it is handled.
        when (a.state) {
            SecurityAlertState.Open ->
                Rv1Banner(
                    tone = Rv1Tone.Neutral,
                    icon = IxnevelIcons.shield,
                    title = stringResource(R.string.security_security_alert_not_you),
                    body = stringResource(R.string.security_security_alert_not_you_body),
                )
            // Unknown shares the Bad-toned secured banner with Secured, so an unrecognised state
            // is presented as secured rather than open.
            SecurityAlertState.Secured,
            SecurityAlertState.Unknown,
            ->
                Rv1Banner(
                    tone = Rv1Tone.Bad,
                    icon = IxnevelIcons.shield,
                    title = stringResource(R.string.security_security_alert_secured),
                    body = stringResource(R.string.security_security_alert_secured_body),
                )
            // An acknowledged alert shows a thank-you card instead of a banner. It also keeps a
            // way back into the securing flow.
            SecurityAlertState.Acknowledged -> {
                Rv1Card {
                    Row(
                        modifier =
                            androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The icon sits next to text that already says the same thing, so
                        // contentDescription is null.
                        Icon(
                            IxnevelIcons.check,
                            contentDescription = null,
                            tint = IxnevelTheme.colors.ok.content,
                        )
                        // weight(1f) lets the text column take the row width left over after the
                        // icon, so long translated text wraps instead of pushing the icon aside.
                        Column(
                            modifier = androidx.compose.ui.Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            Text(
                                stringResource(R.string.security_security_alert_thanks),
                                style = MaterialTheme.typography.titleSmall,
                            )
                            Text(
                                stringResource(R.string.security_security_alert_resume, hold),
                                style = MaterialTheme.typography.bodySmall,
                                color = IxnevelTheme.colors.muted,
                            )
                        }
                    }
                }
                // The link sends the same SecureAsk as the open-state button, so a merchant who
                // said it was them still goes through the confirmation dialog. It is disabled
                // while busy.
                Rv1Link(
                    stringResource(R.string.security_security_alert_not_you_after_all),
                    { onEvent(SecurityAlertEvent.SecureAsk) },
                    icon = Rv1Icons.Lock,
                    enabled = !state.busy,
                )
            }
        }

        // Rv1Failure is given state.error and sits below the alert content, so an action error
        // appears without hiding the loaded details.
        Rv1Failure(
            failure = state.error,
            onRetry = { onEvent(SecurityAlertEvent.Retry) },
            onSignIn = { onEvent(SecurityAlertEvent.SignIn) },
        )
    }

    // Securing the account is confirmed in a dialog first.
    if (state.showSecureDialog) {
        // Dismissing by tapping outside and pressing Cancel both send SecureCancel. Only the
        // confirm button sends SecureConfirm.
        AlertDialog(
            onDismissRequest = { onEvent(SecurityAlertEvent.SecureCancel) },
            confirmButton = {
                TextButton(onClick = { onEvent(SecurityAlertEvent.SecureConfirm) }) {
                    Text(stringResource(R.string.security_security_alert_secure_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { onEvent(SecurityAlertEvent.SecureCancel) }) {
                    Text(stringResource(R.string.security_security_alert_cancel))
                }
            },
            title = { Text(stringResource(R.string.security_security_alert_secure_title)) },
            text = { Text(stringResource(R.string.security_security_alert_secure_body)) },
        )
    }
}

@Composable
private fun checkedWord(item: SecurityAlertCheckedWithItem): String =
    stringResource(
        when (item) {
            SecurityAlertCheckedWithItem.SmsCode -> R.string.security_security_alert_checked_sms
            SecurityAlertCheckedWithItem.EmailCode -> R.string.security_security_alert_checked_email
            SecurityAlertCheckedWithItem.Passcode -> R.string.security_security_alert_checked_passcode
            SecurityAlertCheckedWithItem.Unknown -> R.string.security_security_alert_checked_other
        },
    )

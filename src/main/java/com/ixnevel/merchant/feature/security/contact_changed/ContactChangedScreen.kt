/*
 * Renders the result page after a mobile or email contact change from a ContactChangedUi state,
 * and reports every user action back through onEvent as a ContactChangedEvent. SuccessPage takes
 * the loaded state, page-level retry, sign-in and home callbacks, and an action slot. Its content
 * lambda receives the loaded context, from which the title, body text and summary rows are built.
 * The askingSecure flag switches both the action buttons and the lower block together. The busy flag
 * disables the back button and the secure link.
 */
package com.ixnevel.merchant.feature.security.contact_changed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun ContactChangedScreen(
    state: ContactChangedUi,
    onEvent: (ContactChangedEvent) -> Unit,
) {
    // Each callback is wrapped in remember(onEvent), so the same lambda instance survives
    // recompositions until onEvent itself changes. Children then do not receive a new parameter on
    // every pass.
    SuccessPage(
        state = state.loaded,
        onRetry = remember(onEvent) { { onEvent(ContactChangedEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(ContactChangedEvent.SignIn) } },
        onHome = remember(onEvent) { { onEvent(ContactChangedEvent.Home) } },
        action = {
            if (state.askingSecure) {
                Rv1Primary(
                    text = stringResource(R.string.security_contact_changed_secure_yes),
                    onClick = remember(onEvent) { { onEvent(ContactChangedEvent.SecureConfirm) } },
                )
                Rv1Ghost(
                    text = stringResource(R.string.security_contact_changed_secure_cancel),
                    onClick = remember(onEvent) { { onEvent(ContactChangedEvent.SecureCancel) } },
                )
            } else {
                Rv1Primary(
                    text = stringResource(R.string.security_contact_changed_back),
                    onClick = remember(onEvent) { { onEvent(ContactChangedEvent.Profile) } },
                    enabled = !state.busy,
                )
            }
        },
    ) { ctx ->
        val lang = appLanguage()
        val success = ctx

        // Because this when is used as a value, it must cover every ContactKind. A new kind needs
        // a title here.
        val title = when (success.kind) {
            ContactKind.Mobile -> R.string.security_contact_changed_title_mobile
            ContactKind.Email -> R.string.security_contact_changed_title_email
            ContactKind.Either -> R.string.security_contact_changed_title_either
        }

        // untilFmt may be null. It feeds both the pause sentence and the resume row, so one
        // formatting result serves both.
        val untilFmt = rv1DateTime(success.holdUntil, lang)
        val bodyTo = success.newMasked?.let { stringResource(R.string.security_contact_changed_body_to, it.ltr()) }
        // holdHours takes priority over the date. With holdHours = 24, the hours sentence is used
        // even if holdUntil is also set. The until-date sentence appears only when holdHours is
        // null. If both are missing, bodyPause is null.
        val bodyPause = success.holdHours
            ?.let { stringResource(R.string.security_contact_changed_pause_hours, it) }
            ?: untilFmt?.let { stringResource(R.string.security_contact_changed_pause_until, it.ltr()) }

        // With only bodyTo present, body is that sentence alone. With both null, the empty list
        // becomes null through takeIf, so Rv1Hero gets no body rather than an empty string.
        val body = listOfNotNull(bodyTo, bodyPause).takeIf { it.isNotEmpty() }?.joinToString(" ")

        Rv1Hero(
            tone = Rv1Tone.Ok,
            icon = IxnevelIcons.check,
            title = stringResource(title),
            body = body,
        )

        // Null rows are dropped by listOfNotNull. The checked-with row is always present, so the
        // card is never empty.
        DoneCard(
            listOfNotNull(
                success.newMasked?.let {
                    DoneRow(
                        label = stringResource(
                            if (success.kind == ContactKind.Email) {
                                R.string.security_contact_changed_new_email
                            } else {
                                R.string.security_contact_changed_new_mobile
                            },
                        ),
                        value = it.ltr(),
                    )
                },
                DoneRow(
                    label = stringResource(R.string.security_contact_changed_checked_with),
                    value = stringResource(R.string.security_contact_changed_checked_value),
                ),
                success.toldMasked?.let {
                    DoneRow(
                        label = stringResource(R.string.security_contact_changed_told),
                        value = it.ltr(),
                    )
                },
                untilFmt?.let {
                    // The resume row uses the same formatted date as the pause sentence. It shows
                    // even when the body used the hours wording instead.
                    DoneRow(
                        label = stringResource(R.string.security_contact_changed_resume),
                        value = it.ltr(),
                    )
                },
            ),
        )

        // Shows the same askingSecure state as the action slot. A warning banner replaces the
        // not-you prompt and its link.
        if (state.askingSecure) {
            Rv1Banner(
                tone = Rv1Tone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.security_contact_changed_secure_title),
                body = stringResource(R.string.security_contact_changed_secure_body),
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.security_contact_changed_not_you),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                // Disabled while busy, the same as the back button.
                Rv1Link(
                    text = stringResource(R.string.security_contact_changed_secure),
                    onClick = remember(onEvent) { { onEvent(ContactChangedEvent.SecureAsk) } },
                    icon = Rv1Icons.Lock,
                    enabled = !state.busy,
                )
            }
        }

        // This retry sends SecureConfirm, while SuccessPage's retry sends Retry. The two retry
        // paths raise different events.
        Rv1Failure(
            failure = state.error,
            onRetry = remember(onEvent) { { onEvent(ContactChangedEvent.SecureConfirm) } },
            onSignIn = remember(onEvent) { { onEvent(ContactChangedEvent.SignIn) } },
        )
    }
}

/*
 * Draws the locked-account screen from a Loadable SecurityLockdown and leaves the loading, error
 * and sign-in states to Rv1Page, which passes the loaded lockdown to the content block as data.
 * The content has a danger header showing the lockdown description, a card with numbered unlock
 * steps, and a card that leads to the instances list. Every button and retry only sends an
 * AccountSecuredEvent through onEvent, and the screen keeps no state of its own.
 */
package com.ixnevel.merchant.feature.security.account_secured

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.core.net.gen.SecurityLockdownUnlockStepsItem
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1NoticeHeader
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1NoticeVariant
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1SectionLabel
import com.ixnevel.merchant.feature.refunds.refund_amount.icon
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * All user input leaves this function as events, so the same state always draws the same screen.
 */
@Composable
fun AccountSecuredScreen(
    state: Loadable<SecurityLockdown>,
    onEvent: (AccountSecuredEvent) -> Unit,
) {
    // The unlock button goes in as primaryCta so that Rv1Page decides where it appears. The
    // trailing block receives the SecurityLockdown as data.
    Rv1Page(
        null,
        null,
        state = state,
        onRetry = { onEvent(AccountSecuredEvent.Retry) },
        onSignIn = { onEvent(AccountSecuredEvent.SignIn) },
        primaryCta = {
            Rv1Primary(
                text = stringResource(R.string.security_account_secured_unlock),
                onClick = { onEvent(AccountSecuredEvent.Unlock) },
            )
        },
    ) { data ->
        // ── Locked header ──────────────────────────────────────────────
        Rv1NoticeHeader(
            variant = Rv1NoticeVariant.Danger,
            icon = "lock",
            eyebrow = stringResource(R.string.security_account_secured_eyebrow),
            title = data.description,
        )

        Spacer(Modifier.height(16.dp))

        // ── Unlock steps (1 → N) ───────────────────────────────────────
        Rv1SectionLabel(stringResource(R.string.security_account_secured_next_steps))
        Spacer(Modifier.height(8.dp))
        Rv1Card(modifier = Modifier.fillMaxWidth(), padding = PaddingValues(16.dp)) {
            // Steps are numbered from one in list order, so for [UnlockCode, Selfie] the rows read
            // 1 and 2, each followed by its label. If the list is empty, the card holds only the
            // recording note.
            data.unlockSteps.forEachIndexed { i, step ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${i + 1}",
                        style = MaterialTheme.typography.labelLarge,
                        color = Rv1.Primary,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = stepWord(step),
                        style = MaterialTheme.typography.bodyMedium,
                        color = Rv1.Ink,
                    )
                }
            }
            // This note is drawn once, after all the step rows, inside the same card.
            Text(
                text = stringResource(R.string.security_account_secured_recording_block),
                style = MaterialTheme.typography.labelSmall,
                color = Rv1.InkMuted,
            )
        }

        Spacer(Modifier.height(16.dp))

        // ── View instances list ────────────────────────────────────────
        Rv1Card(modifier = Modifier.fillMaxWidth(), padding = PaddingValues(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(icon("shield_lock"), color = Rv1.Primary, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.security_account_secured_view_instances),
                    style = MaterialTheme.typography.titleSmall,
                    color = Rv1.Ink,
                )
                // Takes up all the remaining row width, which pushes the chevron to the far end.
                Spacer(Modifier.weight(1f))
                Text("›", color = Rv1.InkMuted, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

@Composable
private fun stepWord(step: SecurityLockdownUnlockStepsItem): String = when (step) {
    SecurityLockdownUnlockStepsItem.CallSupport -> stringResource(R.string.security_account_secured_step_call)
    SecurityLockdownUnlockStepsItem.UnlockCode -> stringResource(R.string.security_account_secured_step_code)
    SecurityLockdownUnlockStepsItem.Selfie -> stringResource(R.string.security_account_secured_step_selfie)
    // Step kinds that have no label of their own fall back to a generic wording.
    SecurityLockdownUnlockStepsItem.Unknown -> stringResource(R.string.security_account_secured_step_other)
}

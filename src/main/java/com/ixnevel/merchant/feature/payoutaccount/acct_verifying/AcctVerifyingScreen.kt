/*
 * Renders the payout account check screen from an AcctVerifyingUi state and sends every user
 * action back as an AcctVerifyingEvent through onEvent. The account Loadable drives the screen:
 * until it is Ready, LoadableContent fills the body and the page gets no primary button. Once it
 * is Ready, the decided flag, derived from the account status, picks the button and the heading,
 * and it hides the spinner, the time estimate and the long-wait banner. The step list comes from
 * the account's checks via stepsOf, and each step is mapped to a row state.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verifying

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCheckState
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctStepRow
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctStepState
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctStepTitle
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.stepsOf
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Shows the progress of the payout account check and the state of each step.
@Composable
fun AcctVerifyingScreen(state: AcctVerifyingUi, onEvent: (AcctVerifyingEvent) -> Unit) {
    // This is null whenever the account is not Ready, so both decided and every button branch
    // below depend on the account having loaded.
    val detailOrNull = (state.account as? Loadable.Ready)?.value
    // The check is decided once the account has a status other than
    // Verifying or Unknown.
    val decided = detailOrNull != null &&
        detailOrNull.status != PayoutAccountsStatus.Verifying &&
        detailOrNull.status != PayoutAccountsStatus.Unknown

    // The branches are tested in order, so a decided account always shows See result even when
    // tookLong is true. For example, with status Verifying and tookLong true, the second branch
    // offers Check again. With tookLong false, the third branch shows a disabled working button
    // over the wait note. While the account is not Ready, no button is shown.
    AcctPage(
        footer = when {
            decided -> {
                { AcctPrimary(stringResource(R.string.payoutaccount_acct_verifying_see_result), { onEvent(AcctVerifyingEvent.SeeResult) }) }
            }
            detailOrNull != null && state.tookLong -> {
                { AcctPrimary(stringResource(R.string.payoutaccount_acct_verifying_check_again), { onEvent(AcctVerifyingEvent.CheckAgain) }) }
            }
            // The null click handler and enabled = false mean this button cannot send any event.
            detailOrNull != null -> {
                {
                    AcctPrimary(stringResource(R.string.payoutaccount_common_working), null, enabled = false)
                    waitNote()
                }
            }
            else -> null
        },
    ) {
        // The content lambda receives the Ready account detail. The Retry and SignIn callbacks are
        // the only events this wrapper can raise.
        LoadableContent(
            state = state.account,
            onRetry = { onEvent(AcctVerifyingEvent.Retry) },
            onSignIn = { onEvent(AcctVerifyingEvent.SignIn) },
        ) { detail ->
            // Hero. The spinner is drawn over the bank icon only while the
            // check is not decided.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .background(IxnevelTheme.colors.accent.container, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        IxnevelIcons.bank,
                        contentDescription = null,
                        modifier = Modifier.size(34.dp),
                        tint = IxnevelTheme.colors.accent.content,
                    )
                    // The spinner has the same 72dp size as the circle, so it draws as a ring
                    // around the bank icon and disappears once the check is decided.
                    if (!decided) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(72.dp),
                            strokeWidth = 2.dp,
                            color = IxnevelTheme.colors.accent.content,
                        )
                    }
                }
                // The heading switches to the done text at the same moment the primary button
                // switches to See result, because both use the same decided flag.
                Text(
                    stringResource(
                        if (decided) {
                            R.string.payoutaccount_acct_verifying_done_heading
                        } else {
                            R.string.payoutaccount_acct_verifying_heading
                        },
                    ),
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(R.string.payoutaccount_acct_verifying_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = IxnevelTheme.colors.muted,
                    textAlign = TextAlign.Center,
                )

                // Copying the value into a local lets the null check smart-cast it. The estimate
                // line is shown only when a value exists and the check is still undecided.
                val usually = state.usuallySeconds
                if (usually != null && !decided) {
                    Text(
                        stringResource(
                            R.string.payoutaccount_acct_verifying_usually,
                            usually.toString().ltr(),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                        textAlign = TextAlign.Center,
                    )
                    // SampleChip sits under the estimate and follows the same condition, so it
                    // disappears together with the estimate.
                    SampleChip()
                }
            }

            // Status list of the account's checks.
            AcctCard {
                stepsOf(detail.checks).forEach { step ->
                    AcctStepRow(
                        state = when {
                            step.state == PayoutAccountsCheckState.Done -> AcctStepState.Done
                            step.state == PayoutAccountsCheckState.Failed -> AcctStepState.Warn
                            step.now -> AcctStepState.Now
                            else -> AcctStepState.Todo
                        },
                        title = acctStepTitle(step, detail.institution),
                    )
                }
            }

            // This uses the same condition as the Check again button, so the warning banner and
            // that button appear together. Both give way to the decided view even if tookLong
            // stays true.
            if (state.tookLong && !decided) {
                AcctBanner(
                    tone = IxnevelTheme.colors.warn,
                    title = stringResource(R.string.payoutaccount_acct_verifying_long_title),
                    body = stringResource(R.string.payoutaccount_acct_verifying_long_body),
                    icon = IxnevelIcons.clock,
                )
            }
        }
    }
}

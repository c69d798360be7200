/*
 * Renders the failure screen of a payout account from an AcctFailedUi snapshot and turns every
 * user action into an AcctFailedEvent passed to onEvent, holding no state of its own. The loaded
 * account drives the hero text, an attempt and next-retry card, and a failure view. The
 * state.retrying flag switches the footer between its idle and busy looks. Loading and error
 * handling of the account is handed to LoadableContent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_failed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Failure state of a payout account: which attempt the account is on,
 * when the next automatic retry fires, and the two manual escapes
 * (retry now / upload a bank letter).
 */
@Composable
fun AcctFailedScreen(
    state: AcctFailedUi,
    onEvent: (AcctFailedEvent) -> Unit,
) {
    // The footer actions only appear once the account has loaded, so TryNow and UploadLetter
    // cannot be sent before there is an account to act on; in any other Loadable state the page
    // gets no footer.
    val ready = state.account is Loadable.Ready
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_failed_title),
        onBack = remember(onEvent) { { onEvent(AcctFailedEvent.Back) } },
        footer = if (ready) {
            {
                // While retrying is true the primary button shows its loading label and the letter
                // button below is disabled, so only one manual action runs at a time.
                AcctPrimary(
                    label = stringResource(R.string.payoutaccount_acct_failed_try),
                    onClick = remember(onEvent) { { onEvent(AcctFailedEvent.TryNow) } },
                    busy = state.retrying,
                    loadingLabel = stringResource(R.string.payoutaccount_acct_failed_trying),
                )
                // Manual alternative to retrying: upload a bank letter.
                AcctGhost(
                    text = stringResource(R.string.payoutaccount_acct_failed_letter),
                    onClick = remember(onEvent) { { onEvent(AcctFailedEvent.UploadLetter) } },
                    enabled = !state.retrying,
                )
            }
        } else {
            null
        },
    ) {
        // Loading and error states of the account are handled here, and the trailing block runs
        // only with the loaded PayoutAccountsDetail.
        LoadableContent(
            state = state.account,
            onRetry = remember(onEvent) { { onEvent(AcctFailedEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(AcctFailedEvent.SignIn) } },
        ) { account ->
            AcctHero(
                tone = IxnevelTheme.colors.bad,
                icon = IxnevelIcons.bank,
                title = stringResource(R.string.payoutaccount_acct_failed_heading),
                body = stringResource(
                    R.string.payoutaccount_acct_failed_body,
                    account.institution,
                ),
            )

            val next = acctMoment(account.nextRetryAt)
            // The card is drawn only when there is an attempt or a formatted next-retry moment;
            // with both null it is skipped rather than shown empty.
            if (account.attempt != null || next != null) {
                AcctCard {
                    // For an attempt with n = 2 and of = 3, both numbers pass through ltr before
                    // being formatted into the attempt_of string.
                    account.attempt?.let {
                        AcctKv(
                            stringResource(R.string.payoutaccount_acct_failed_attempt),
                            stringResource(
                                R.string.payoutaccount_acct_failed_attempt_of,
                                ltr(it.n.toString()),
                                ltr(it.of.toString()),
                            ),
                        )
                    }
                    next?.let {
                        AcctKv(
                            stringResource(R.string.payoutaccount_acct_failed_next),
                            it,
                        )
                    }
                    SampleChip()
                }
            }

            // Gets the same Retry and SignIn events as LoadableContent; state.failure is passed
            // through unchanged and may be null.
            AcctFailureView(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(AcctFailedEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(AcctFailedEvent.SignIn) } },
            )
        }
    }
}

/*
 * Renders the payout account mismatch page as a stateless composable. It reads an AcctMismatchUi
 * and reports every user action back through onEvent as an AcctMismatchEvent, so navigation and
 * loading stay with the caller. The account's Loadable state drives both the page body, through
 * LoadableContent, and whether the bottom actions exist at all. Every callback is wrapped in
 * remember keyed on onEvent, so the same lambda instance is reused across recompositions.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_mismatch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctListRow
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Account-mismatch screen: the expected business name next to the name the bank confirmed, with the choice of a different account or a receiving letter. */
@Composable
fun AcctMismatchScreen(state: AcctMismatchUi, onEvent: (AcctMismatchEvent) -> Unit) {
    // Each remember(onEvent) is rebuilt only when onEvent changes identity, so a caller that
    // passes a fresh lambda on every recomposition loses this reuse.
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_mismatch_title),
        onBack = remember(onEvent) { { onEvent(AcctMismatchEvent.Back) } },
        footer = if (state.account is Loadable.Ready) {
            {
                // Both buttons are built only inside the Ready branch, so neither UseDifferent nor
                // UploadLetter can be sent before the account has loaded.
                AcctPrimary(
                    label = stringResource(R.string.payoutaccount_acct_mismatch_different),
                    onClick = remember(onEvent) { { onEvent(AcctMismatchEvent.UseDifferent) } },
                )
                AcctGhost(
                    text = stringResource(R.string.payoutaccount_acct_mismatch_letter),
                    onClick = remember(onEvent) { { onEvent(AcctMismatchEvent.UploadLetter) } },
                )
            }
        } else {
            // In any state other than Ready, AcctPage gets no primary slot, rather than buttons
            // that do nothing.
            null
        },
    ) {
        // Retry and SignIn are handed to LoadableContent for its other states, and the trailing
        // block receives the loaded PayoutAccountsDetail as account.
        LoadableContent(
            state = state.account,
            onRetry = remember(onEvent) { { onEvent(AcctMismatchEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(AcctMismatchEvent.SignIn) } },
        ) { account ->
            AcctHero(
                tone = IxnevelTheme.colors.warn,
                icon = IxnevelIcons.bank,
                title = stringResource(R.string.payoutaccount_acct_mismatch_heading),
                body = stringResource(R.string.payoutaccount_acct_mismatch_body),
            )

            AcctCard {
                // Each name row is skipped when its value is null, and if both are null the card
                // is drawn with no rows.
                account.expectedName?.let {
                    AcctKv(stringResource(R.string.payoutaccount_acct_mismatch_business), it)
                }
                account.titleAtInstitution?.let {
                    AcctKv(stringResource(R.string.payoutaccount_acct_mismatch_bank_name), it)
                }
            }

            AcctPara(stringResource(R.string.payoutaccount_acct_mismatch_letter_note))
            SampleChip()

            AcctCard {
                AcctListRow(
                    icon = IxnevelIcons.info,
                    title = stringResource(R.string.payoutaccount_acct_mismatch_help),
                    sub = stringResource(R.string.payoutaccount_acct_mismatch_help_sub),
                    onClick = remember(onEvent) { { onEvent(AcctMismatchEvent.Help) } },
                )
            }
        }
    }
}

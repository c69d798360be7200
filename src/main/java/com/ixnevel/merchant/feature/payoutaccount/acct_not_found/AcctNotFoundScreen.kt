/*
 * Renders the payout-account screen from an AcctNotFoundUi state and forwards every user action to
 * onEvent as an AcctNotFoundEvent. Only a Ready account is treated as loaded: it sets the
 * IBAN-or-number wording and decides whether the action buttons appear. LoadableContent draws the
 * body and turns its retry and sign-in requests into events.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_not_found

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctKindLabel
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
public fun AcctNotFoundScreen(
    state: AcctNotFoundUi,
    onEvent: (AcctNotFoundEvent) -> Unit,
) {
    // The safe cast yields null for every non-Ready state, such as the default Loading, so nothing
    // below reads a value that isn't there.
    val account = (state.account as? Loadable.Ready)?.value
    // Without a loaded account, or for unknown kinds, the IBAN wording is used.
    val isIban = account == null || account.kind == PayoutAccountsKind.Iban || account.kind == PayoutAccountsKind.Unknown
    AcctPage(
        null,
        null,
        footer = if (account != null) {
            {
                AcctPrimary(
                    label = stringResource(
                        if (isIban) R.string.payoutaccount_acct_not_found_check_iban
                        else R.string.payoutaccount_acct_not_found_check_number,
                    ),
                    onClick = remember(onEvent) { { onEvent(AcctNotFoundEvent.CheckNumber) } },
                )
                AcctGhost(
                    text = stringResource(R.string.payoutaccount_acct_not_found_different),
                    onClick = remember(onEvent) { { onEvent(AcctNotFoundEvent.UseDifferent) } },
                )
            }
        } else {
            null
        },
    ) {
        // The hero, card and tip are drawn from the acct value that LoadableContent hands to its
        // content lambda.
        LoadableContent(
            state = state.account,
            onRetry = remember(onEvent) { { onEvent(AcctNotFoundEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(AcctNotFoundEvent.SignIn) } },
        ) { acct ->
            AcctHero(
                tone = IxnevelTheme.colors.bad,
                icon = IxnevelIcons.bank,
                title = stringResource(R.string.payoutaccount_acct_not_found_heading),
                body = stringResource(R.string.payoutaccount_acct_not_found_body),
            )
            AcctCard {
                AcctKv(acctKindLabel(acct.kind), acct.maskedNumber.ltr(), mono = true)
                // The reply row is added only when institutionReply is non-null, so the card can
                // hold a single row.
                acct.institutionReply?.let {
                    AcctKv(stringResource(R.string.payoutaccount_acct_not_found_reply), it)
                }
            }
            // The tip uses the same isIban flag as the primary button, so an Unknown kind shows
            // both the IBAN button text and the IBAN tip.
            AcctPara(
                stringResource(
                    if (isIban) R.string.payoutaccount_acct_not_found_tip_iban
                    else R.string.payoutaccount_acct_not_found_tip_number,
                ),
            )
        }
    }
}

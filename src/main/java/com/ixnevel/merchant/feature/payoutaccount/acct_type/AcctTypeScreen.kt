/*
 * Renders the first step of adding a payout account as three radio cards, plus a heading, body
 * text and an info banner. The screen holds no state of its own: each card's selected mark comes
 * from state.kind, and every tap is reported as an AcctTypeEvent. A Pick shows on screen only
 * after the view model updates the state and the screen recomposes. When state.denied is set, only
 * the denied view is drawn instead of the page.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctRadioCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctStep
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun AcctTypeScreen(state: AcctTypeUi, onEvent: (AcctTypeEvent) -> Unit) {
    // The early return skips the whole page, including its back button and bottom bar, so a denied
    // user sees only the titled denial view.
    if (state.denied) {
        AcctDenied(stringResource(R.string.payoutaccount_acct_type_title))
        return
    }
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_type_title),
        onBack = { onEvent(AcctTypeEvent.Back) },
        footer = {
            AcctPrimary(stringResource(R.string.payoutaccount_acct_type_continue), {
                // Continue is always enabled because state.kind is a non-null value. The view
                // model picks the next screen from whatever kind it holds at that moment.
                onEvent(AcctTypeEvent.Continue)
            })
        },
        step = acctStep(1),
    ) {
        AcctHeading(stringResource(R.string.payoutaccount_acct_type_heading))
        AcctPara(stringResource(R.string.payoutaccount_acct_type_body))

        // Exactly one card shows as selected, since all three compare against the single
        // state.kind. Tapping the card that is already selected still sends Pick, which leaves the
        // state unchanged.
        AcctRadioCard(
            title = stringResource(R.string.payoutaccount_acct_type_bank),
            sub = stringResource(R.string.payoutaccount_acct_type_bank_sub),
            selected = state.kind == PayoutAccountsKind.Iban,
            onClick = { onEvent(AcctTypeEvent.Pick(PayoutAccountsKind.Iban)) },
            icon = IxnevelIcons.bank,
        )
        AcctRadioCard(
            title = stringResource(R.string.payoutaccount_acct_type_wallet),
            sub = stringResource(R.string.payoutaccount_acct_type_wallet_sub),
            selected = state.kind == PayoutAccountsKind.Wallet,
            onClick = { onEvent(AcctTypeEvent.Pick(PayoutAccountsKind.Wallet)) },
            icon = IxnevelIcons.user,
        )
        AcctRadioCard(
            title = stringResource(R.string.payoutaccount_acct_type_raast),
            sub = stringResource(R.string.payoutaccount_acct_type_raast_sub),
            selected = state.kind == PayoutAccountsKind.RaastId,
            onClick = { onEvent(AcctTypeEvent.Pick(PayoutAccountsKind.RaastId)) },
            icon = IxnevelIcons.link,
        )

        AcctBanner(
            tone = IxnevelTheme.colors.info,
            title = stringResource(R.string.payoutaccount_acct_type_check_title),
            body = stringResource(R.string.payoutaccount_acct_type_check_body),
            icon = IxnevelIcons.shield,
        )
    }
}

/*
 * Draws the wallet step of payout account setup from one AcctWalletUi snapshot and sends every
 * user action back as an AcctWalletEvent through onEvent, so the caller owns all state changes and
 * feeds the result back in. A denied state shows only the denied view. Otherwise it builds a page
 * with a heading, provider chips when the kind is Wallet, a mobile number field, a limits banner,
 * an optional security prompt and a failure view, with a Check button in the footer. What is shown
 * depends only on the flags in state.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequestWalletProvider
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctChip
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctStep
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun AcctWalletScreen(state: AcctWalletUi, onEvent: (AcctWalletEvent) -> Unit) {
    // Returning here, before AcctPage, means a denied user sees none of the form, footer or back
    // handling, only the denied view with the screen title.
    if (state.denied) {
        AcctDenied(stringResource(R.string.payoutaccount_acct_wallet_title))
        return
    }
    // Any kind other than Wallet takes the non-wallet path, which uses the raast heading and drops
    // the provider chips.
    val walletMode = state.kind == PayoutAccountsKind.Wallet
    // Every callback below is wrapped in remember(onEvent), so the lambda stays the same across
    // recompositions while the same onEvent is passed. The footer button is busy while
    // state.saving is true and shows the checking label during that time.
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_wallet_title),
        onBack = remember(onEvent) { { onEvent(AcctWalletEvent.Back) } },
        step = acctStep(2),
        footer = {
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_wallet_check),
                onClick = remember(onEvent) { { onEvent(AcctWalletEvent.Check) } },
                busy = state.saving,
                loadingLabel = stringResource(R.string.payoutaccount_acct_wallet_checking),
            )
        },
    ) {
        AcctHeading(
            stringResource(
                if (walletMode) R.string.payoutaccount_acct_wallet_heading_wallet
                else R.string.payoutaccount_acct_wallet_heading_raast,
            ),
        )

        // The providerMissing message sits inside this branch, so a non-wallet kind never shows
        // it, even if the flag is set.
        if (walletMode) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Selection comes only from comparing state.provider, so tapping a chip changes
                // nothing on screen until the caller returns a state with the new provider. A
                // provider matching neither value leaves both chips unselected.
                AcctChip(
                    label = stringResource(R.string.payoutaccount_acct_wallet_jazzcash),
                    selected = state.provider == PayoutAccountsCreateRequestWalletProvider.Jazzcash,
                    onClick = remember(onEvent) {
                        { onEvent(AcctWalletEvent.Provider(PayoutAccountsCreateRequestWalletProvider.Jazzcash)) }
                    },
                )
                AcctChip(
                    label = stringResource(R.string.payoutaccount_acct_wallet_easypaisa),
                    selected = state.provider == PayoutAccountsCreateRequestWalletProvider.Easypaisa,
                    onClick = remember(onEvent) {
                        { onEvent(AcctWalletEvent.Provider(PayoutAccountsCreateRequestWalletProvider.Easypaisa)) }
                    },
                )
            }
            if (state.providerRequired) {
                Text(
                    text = stringResource(R.string.payoutaccount_acct_wallet_provider_needed),
                    color = IxnevelTheme.colors.bad.content,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The field always displays state.mobile, so each keystroke sent as Mobile(it) appears
        // only after the caller writes it back into state. The prefix is wrapped in ltr so it
        // keeps left-to-right order next to the number.
        AcctField(
            label = stringResource(R.string.payoutaccount_acct_wallet_mobile),
            value = state.mobile,
            onChange = remember(onEvent) { { onEvent(AcctWalletEvent.Mobile(it)) } },
            prefix = ltr(stringResource(R.string.payoutaccount_acct_wallet_prefix)),
            keyboardType = KeyboardType.Phone,
            hint = stringResource(R.string.payoutaccount_acct_wallet_mobile_hint),
            // The error text is resolved on every composition and only shown when the number is invalid.
            error = stringResource(R.string.payoutaccount_acct_wallet_mobile_invalid).takeIf { state.mobileRequired },
        )

        // The limits banner is shown in both modes and is marked informational, unlike the
        // security banner below.
        AcctBanner(
            tone = IxnevelTheme.colors.warn,
            title = stringResource(R.string.payoutaccount_acct_wallet_limits_title),
            body = stringResource(R.string.payoutaccount_acct_wallet_limits_body),
            icon = IxnevelIcons.alert,
            informational = true,
        )

        // The security banner and its action button appear or disappear together. The button sends
        // SecurityCheck, which is separate from the footer's Check event.
        if (state.changeTokenRequired) {
            AcctBanner(
                tone = IxnevelTheme.colors.warn,
                title = stringResource(R.string.payoutaccount_acct_wallet_security_title),
                body = stringResource(R.string.payoutaccount_acct_wallet_security_body),
                icon = IxnevelIcons.shield,
            )
            AcctGhost(
                text = stringResource(R.string.payoutaccount_acct_wallet_security_action),
                onClick = remember(onEvent) { { onEvent(AcctWalletEvent.SecurityCheck) } },
            )
        }

        // The failure view is always composed and receives state.error as it is. Its retry and
        // re-authentication actions map to the Retry and SignIn events.
        AcctFailureView(
            failure = state.error,
            onRetry = remember(onEvent) { { onEvent(AcctWalletEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(AcctWalletEvent.SignIn) } },
        )
    }
}

/*
 * Renders the saved payout account screen purely from the given state and reports every user
 * action back through the event callback, so it keeps no state of its own. A page shell holds a
 * fixed Done button in its footer, and its body passes the account load result to a loadable
 * container. That container covers the waiting, failure and signed-out cases, and its retry and
 * sign-in actions become events. Once the account is loaded, it shows a success hero and a card
 * that echoes the account, its name-match result and a settlement line. Any pending change request
 * for the account is shown below the card.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verified

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsNameMatch
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPendingChangeNote
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctKindLabel
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Stateless verified / saved screen — the verified account, its settlement
 * speed, and the done CTA.
 */
@Composable
fun AcctVerifiedScreen(
    state: AcctVerifiedUi,
    onEvent: (AcctVerifiedEvent) -> Unit,
) {
    // The Done button sits in the footer, outside the loadable content. It stays visible and can
    // be tapped while the account is still loading or has failed to load.
    AcctPage(
        footer = {
            AcctPrimary(stringResource(R.string.payoutaccount_acct_verified_done), onClick = {
                // Done is sent without any account data, so whoever handles it decides where to go
                // next.
                onEvent(AcctVerifiedEvent.Done)
            })
        },
    ) {
        // The content lambda runs only with a loaded account. Every other state of state.account
        // is drawn by LoadableContent itself, and its retry and sign-in actions are forwarded as
        // Retry and SignIn events.
        LoadableContent(
            state = state.account,
            onRetry = { onEvent(AcctVerifiedEvent.Retry) },
            onSignIn = { onEvent(AcctVerifiedEvent.SignIn) },
        ) { account ->
            AcctHero(
                tone = IxnevelTheme.colors.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.payoutaccount_acct_verified_heading),
                body = stringResource(
                    if (account.isPrimary) {
                        // The hero body text depends on isPrimary: a primary account gets this
                        // string, and any other account gets the backup string.
                        R.string.payoutaccount_acct_verified_body_primary
                    } else {
                        R.string.payoutaccount_acct_verified_body_backup
                    },
                ),
            )
            AcctCard {
                // Account-row echo.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A 44dp circle in the accent container color, with a 22dp bank icon centred
                    // in the accent content color.
                    Box(
                        Modifier.size(44.dp).background(IxnevelTheme.colors.accent.container, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The content description is null, so screen readers skip this icon.
                        Icon(IxnevelIcons.bank, null, Modifier.size(22.dp), IxnevelTheme.colors.accent.content)
                    }
                    // weight(1f) gives the text column all the width the icon and pill do not use,
                    // which pushes the pill to the end of the row.
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(account.nickname, style = MaterialTheme.typography.titleSmall)
                        Text(
                            acctKindLabel(account.kind),
                            style = MaterialTheme.typography.bodySmall,
                            color = IxnevelTheme.colors.muted,
                        )
                        // The masked number is passed through ltr() before it is shown, unlike the
                        // nickname and kind label.
                        Text(
                            account.maskedNumber.ltr(),
                            style = MaterialTheme.typography.bodySmall,
                            color = IxnevelTheme.colors.muted,
                        )
                    }
                    // The pill uses the same ok tone as the hero, marking the account as verified.
                    AcctPill(
                        stringResource(R.string.payoutaccount_acct_verified_pill),
                        IxnevelTheme.colors.ok,
                    )
                }
                // Name-match readout.
                account.titleAtInstitution?.let {
                    // This row appears only when titleAtInstitution is non-null. Its label puts
                    // account.institution into the string, and its value is the title itself.
                    AcctKv(stringResource(R.string.payoutaccount_acct_verified_name_at, account.institution), it)
                }
                // Only Match and Partial produce a line, in ok and warn colors. Every other
                // nameMatch value falls to the empty branch, so no text is shown for it.
                when (account.nameMatch) {
                    PayoutAccountsNameMatch.Match -> Text(
                        stringResource(R.string.payoutaccount_acct_verified_match),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.ok.content,
                    )
                    PayoutAccountsNameMatch.Partial -> Text(
                        stringResource(R.string.payoutaccount_acct_verified_partial),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.warn.content,
                    )
                    else -> {}
                }
                // Settlement line: server text or the speed title.
                (account.settlementText ?: state.speedTitle)?.let {
                    // The server's settlementText wins over state.speedTitle. For example, if
                    // settlementText is null and speedTitle is non-null, speedTitle is shown. If
                    // both are null, the row is left out.
                    AcctKv(stringResource(R.string.payoutaccount_acct_verified_settlement), it)
                }
            }
            // Pending change request for this account, if any.
            AcctPendingChangeNote(account.pendingChange)
        }
    }
}

/*
 * Draws the wallet-limit summary for a payout as a composable lambda kept in a top-level value. It
 * takes a WalletBoard and first shows one banner picked by the board's outcome. It then shows a
 * card with the net payout amount, the limit amount if there is one and the reset day if there is
 * one. All text comes from string resources, and the rerouted texts are filled in from the
 * payout's destination.
 */
package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

internal val walletBoardLambda: @Composable (WalletBoard) -> Unit = { b ->
    val c = IxnevelTheme.colors
    val payout = b.payout

    when (b.outcome) {
        WalletOutcome.Held -> AcctHero(
            tone = c.warn,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.settlements_stl_wallet_limit_held_title),
            body = stringResource(R.string.settlements_stl_wallet_limit_held_body),
        )
        // The rerouted texts name the new destination, and its mask is wrapped with ltr before it
        // goes into the body string.
        WalletOutcome.Rerouted -> AcctHero(
            tone = c.info,
            icon = IxnevelIcons.bank,
            title = stringResource(
                R.string.settlements_stl_wallet_limit_rerouted_title,
                payout.destination.displayName,
            ),
            body = stringResource(
                R.string.settlements_stl_wallet_limit_rerouted_body,
                ltr(payout.rerouted?.fromDestinationMask ?: ""),
                payout.destination.displayName,
                ltr(payout.destination.mask),
            ),
        )
        WalletOutcome.Other -> AcctHero(
            tone = c.info,
            icon = IxnevelIcons.info,
            title = stringResource(R.string.settlements_stl_wallet_limit_other_title),
            body = stringResource(R.string.settlements_stl_wallet_limit_other_body),
        )
    }

    AcctCard {
        // The value is left empty because the trailing content slot shows the amount as AmountText
        // instead.
        AcctKv(stringResource(R.string.settlements_stl_wallet_limit_payout), "") {
            AmountText(payout.breakdown.netMinor, style = MaterialTheme.typography.bodyMedium)
        }
        // The limit row appears only when the board has a limit, so the card may show just the
        // payout row.
        b.limit?.let { limit ->
            AcctKv(stringResource(R.string.settlements_stl_wallet_limit_limit), "") {
                AmountText(limit.amountMinor, style = MaterialTheme.typography.bodyMedium)
            }
        }
        b.resetsOn?.let {
            AcctKv(
                label = stringResource(R.string.settlements_stl_wallet_limit_resets),
                value = stlDay(it) ?: "",
            )
        }
    }
}

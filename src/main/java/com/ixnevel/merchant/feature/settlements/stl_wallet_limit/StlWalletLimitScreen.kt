/*
 * Renders the wallet-limit screen from one StlWalletLimitUi snapshot and turns every tap into a
 * StlWalletLimitEvent passed to onEvent, keeping no state of its own. The denied flag is checked
 * first and ends composition before the board is read. Otherwise AcctPage hosts LoadableContent
 * for the body and a footer built from the same board. The footer reads the board only once it is
 * Ready, while LoadableContent handles the other load states and reports retry and sign-in through
 * events.
 */
package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/**
 * Stateless template for the wallet-limit screen.
 *
 *  - **denied** → only the denied page with a back action.
 *  - **held** ([WalletOutcome.Held]) → "Add bank details" when the merchant can add a bank
 *    (`canAddBank`) followed by a ghost "Back"; otherwise a single primary "Back".
 *  - any other outcome → "See payout options" and a ghost "Back".
 *
 * No buttons are shown until the board is ready.
 */
@Composable
fun StlWalletLimitScreen(
    state: StlWalletLimitUi,
    onEvent: (StlWalletLimitEvent) -> Unit,
) {
    // The same title heads both the denied page and the normal page.
    val title = stringResource(R.string.settlements_stl_wallet_limit_title)

    // Denied wins over any board state: even a Ready board is never shown while denied is true.
    if (state.denied) {
        AcctDenied(
            title = title,
            onBack = { onEvent(StlWalletLimitEvent.Back) },
        )
        // Returning here keeps AcctPage and its footer from being composed under the denied page.
        return
    }

    // The safe cast turns every non-Ready state into null, so a loading or failed board and a
    // ready one share a single null check.
    val board = (state.board as? Loadable.Ready<WalletBoard>)?.value
    AcctPage(
        title = title,
        onBack = { onEvent(StlWalletLimitEvent.Back) },
        footer = {
            when {
                // With a null board, the footer stays empty while LoadableContent shows the
                // loading or error content.
                board == null -> Unit
                board.outcome == WalletOutcome.Held -> {
                    // "Add bank details" is offered only when the merchant can add a bank;
                    // a way back is always offered.
                    if (board.canAddBank) {
                        AcctPrimary(
                            label = stringResource(R.string.settlements_stl_wallet_limit_add_bank),
                            onClick = { onEvent(StlWalletLimitEvent.AddBank) },
                        )
                    }
                    // The Back button's style follows canAddBank, so the footer always has exactly
                    // one primary button. With a bank option, Back drops to ghost; without one,
                    // Back becomes the primary.
                    if (board.canAddBank) {
                        AcctGhost(
                            text = stringResource(R.string.settlements_stl_wallet_limit_back),
                            onClick = { onEvent(StlWalletLimitEvent.Back) },
                        )
                    } else {
                        AcctPrimary(
                            label = stringResource(R.string.settlements_stl_wallet_limit_back),
                            onClick = { onEvent(StlWalletLimitEvent.Back) },
                        )
                    }
                }
                else -> {
                    AcctPrimary(
                        label = stringResource(R.string.settlements_stl_wallet_limit_see),
                        onClick = { onEvent(StlWalletLimitEvent.SeePayout) },
                    )
                    AcctGhost(
                        text = stringResource(R.string.settlements_stl_wallet_limit_back),
                        onClick = { onEvent(StlWalletLimitEvent.Back) },
                    )
                }
            }
        },
    ) {
        // The board is rendered only in the Ready case, where b is the loaded board.
        LoadableContent(
            state = state.board,
            onRetry = { onEvent(StlWalletLimitEvent.Retry) },
            onSignIn = { onEvent(StlWalletLimitEvent.SignIn) },
        ) { b ->
            // The board itself (outcome banner and the amount card) is drawn by walletBoardLambda.
            walletBoardLambda(b)
        }
    }
}

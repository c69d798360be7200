/*
 * Renders the locked-payout-speed screen from a StlTierLockedUi state and sends every user action
 * back as a StlTierLockedEvent through onEvent. A denied state shows only AcctDenied. Otherwise
 * AcctPage hosts LoadableContent over state.board, whose content hands the loaded speed to Earned,
 * and whose retry and sign-in callbacks become Retry and SignIn events. The top-bar back action
 * and the primary button both emit the same Back event, so leaving the screen has a single path.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_locked

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeed
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Explains a locked payout speed: shows its earn rule and the merchant's progress toward it.
 */
@Composable
fun StlTierLockedScreen(state: StlTierLockedUi, onEvent: (StlTierLockedEvent) -> Unit) {
    val title = stringResource(R.string.settlements_stl_tier_locked_title)
    // The title is resolved before this branch so the denied view and the full page share it. The
    // early return keeps the page scaffold and board loading out of composition for a denied
    // merchant.
    if (state.denied) {
        AcctDenied(title = title, onBack = { onEvent(StlTierLockedEvent.Back) })
        return
    }
    AcctPage(
        title = title,
        onBack = { onEvent(StlTierLockedEvent.Back) },
        footer = {
            AcctPrimary(
                label = stringResource(R.string.settlements_stl_tier_locked_back),
                onClick = { onEvent(StlTierLockedEvent.Back) },
            )
        },
    ) {
        LoadableContent(
            state = state.board,
            onRetry = { onEvent(StlTierLockedEvent.Retry) },
            onSignIn = { onEvent(StlTierLockedEvent.SignIn) },
        ) {
            // The content lambda gets the board's loaded value and draws the whole board.
            ComposableSingletonsStlTierLockedScreen.lockedBoard(it)
        }
    }
}

@Composable
internal fun Earned(speed: PayoutPreferencesSpeed, sample: Boolean) {
    // One earn rule feeds both the hero subtitle and the progress card. The month counts are
    // turned into strings with toString before formatting.
    val rule = speed.earnRule
    AcctHero(
        tone = IxnevelTheme.colors.accent,
        icon = IxnevelIcons.shield,
        title = stringResource(R.string.settlements_stl_tier_locked_heading, speed.title),
        body = stringResource(
            R.string.settlements_stl_tier_locked_rule,
            rule.monthsRequired.toString(),
            ltr(formatBps(rule.maxDisputeRateBps)), // keeps the rate left-to-right
            rule.monthsDone.toString(),
        ),
    )
    if (sample) SampleChip()
    AcctCard {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.settlements_stl_tier_locked_history),
                style = MaterialTheme.typography.titleSmall,
            )
            // Shows done over required, for example "3" and "6" for a six-month rule with three
            // months completed.
            Text(
                text = stringResource(
                    R.string.settlements_stl_tier_locked_months,
                    rule.monthsDone.toString(),
                    rule.monthsRequired.toString(),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
            )
        }
        // The guard prevents dividing by zero when no months are required, and in that case the
        // bar is not drawn. monthsDone is capped at monthsRequired so the fraction never exceeds
        // 1. For example, 8 done of 6 required gives 6/6 = 1.0, and 3 of 6 gives 0.5.
        if (rule.monthsRequired > 0) {
            LinearProgressIndicator(
                progress = {
                    rule.monthsDone.coerceAtMost(rule.monthsRequired).toFloat() /
                        rule.monthsRequired
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/*
 * Renders the locked-tier board in one of three ways. If no speed is locked, it shows an info
 * banner. If the locked speed is NotEarned, it hands that speed to Earned. Otherwise it shows a
 * hero naming the speed. The current speed's card always follows.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_locked

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesAvailability
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

internal object ComposableSingletonsStlTierLockedScreen {
    val lockedBoard: @Composable (LockedBoard) -> Unit = { board ->
        val locked = board.locked
        if (locked == null) {
            // A null locked speed is the only case that shows this banner instead of
            // speed-specific content.
            AcctBanner(
                tone = IxnevelTheme.colors.info,
                title = stringResource(R.string.settlements_stl_tier_locked_none_title),
                body = stringResource(R.string.settlements_stl_tier_locked_none_body),
                icon = IxnevelIcons.info,
            )
        } else if (locked.availability == PayoutPreferencesAvailability.NotEarned) {
            Earned(locked, board.rulesSample)
        } else {
            // Every availability other than NotEarned reaches this branch, and the locked speed's
            // title fills the title string's placeholder.
            AcctHero(
                tone = IxnevelTheme.colors.info,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.settlements_stl_tier_locked_later_title, locked.title),
                body = stringResource(R.string.settlements_stl_tier_locked_later_body),
            )
        }
        AcctCard {
            // This card comes after whichever branch ran, so the current speed appears even when
            // nothing is locked.
            AcctKv(
                label = stringResource(R.string.settlements_stl_tier_locked_current),
                value = board.current.speed.title,
            )
        }
    }
}

/*
 * Draws the account-intro page from an AcctIntroUi state. A denied state shows only a titled
 * denial view. Otherwise the page shows a heading, body text and a card of notes, above two
 * actions that report AddAccount or Later through onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun AcctIntroScreen(state: AcctIntroUi, onEvent: (AcctIntroEvent) -> Unit) {
    // The early return means no actions are drawn when denied, so neither event can be raised from
    // that state.
    if (state.denied) {
        AcctDenied(title = stringResource(R.string.payoutaccount_acct_intro_title))
        return
    }
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_intro_title),
        footer = {
            AcctPrimary(stringResource(R.string.payoutaccount_acct_intro_add), onClick = { onEvent(AcctIntroEvent.AddAccount) })
            AcctGhost(stringResource(R.string.payoutaccount_acct_intro_later), onClick = { onEvent(AcctIntroEvent.Later) })
        },
    ) {
        AcctHeading(stringResource(R.string.payoutaccount_acct_intro_heading))
        AcctPara(stringResource(R.string.payoutaccount_acct_intro_body))
        AcctCard {
            AcctNote(
                Icon = IxnevelIcons.shield, tint = IxnevelTheme.colors.ok,
                text = stringResource(R.string.payoutaccount_acct_intro_name_check),
            )
            // The speed note is drawn only for a non-null tier, which fills the string's format
            // argument, with sample shown in the mono slot.
            if (state.tier != null) {
                AcctNote(
                    Icon = IxnevelIcons.clock, tint = IxnevelTheme.colors.accent,
                    text = stringResource(R.string.payoutaccount_acct_intro_speed, state.tier.ltr()),
                    mono = state.sample,
                )
            }
        }
    }
}

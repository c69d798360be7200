/*
 * Renders the rejected-letter page from an AcctLetterRejectedUi and turns every tap into an
 * AcctLetterRejectedEvent passed to onEvent, with no state of its own. The loaded account decides
 * two things: whether the bottom bar exists at all, and, through LoadableContent, whether the body
 * is drawn or a loading or failure view takes its place. The body is a heading, a section label
 * and one panel that sets a small letter thumbnail beside the reason text, coloured from the
 * LocalIxnevelSleeve theme.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctSectionLabel
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.ScreenHead
import com.ixnevel.merchant.ui.theme.LocalIxnevelSleeve
import com.ixnevel.merchant.ui.theme.Panel
import com.ixnevel.merchant.ui.theme.type

/**
 * Letter rejected: the rejected letter thumbnail + reason, two actions.
 */
@Composable
fun AcctLetterRejectedScreen(state: AcctLetterRejectedUi, onEvent: (AcctLetterRejectedEvent) -> Unit) {
    AcctPage(
        footer = if (state.account is Loadable.Ready) { {
            AcctPrimary(stringResource(R.string.payoutaccount_acct_letter_rejected_newer), onClick = {
                onEvent(AcctLetterRejectedEvent.UploadNewer)
            })
            AcctGhost(stringResource(R.string.payoutaccount_acct_letter_rejected_different), onClick = {
                onEvent(AcctLetterRejectedEvent.UseDifferent)
            })
        } } else null,
    ) {
        // The first callback sends Retry and the second sends SignIn; LoadableContent chooses when
        // each is offered, and the trailing block draws the body.
        LoadableContent(state.account, { onEvent(AcctLetterRejectedEvent.Retry) }, { onEvent(AcctLetterRejectedEvent.SignIn) }) {
            // The sleeve is read here, inside the composable scope, so the panels and text below
            // pick up the current theme colours.
            val sleeve = LocalIxnevelSleeve.current
            ScreenHead(
                title = stringResource(R.string.payoutaccount_acct_letter_rejected_title),
                sub = stringResource(R.string.payoutaccount_acct_letter_rejected_sub),
            )
            AcctSectionLabel(stringResource(R.string.payoutaccount_acct_letter_rejected_reason_label))
            // The outer panel spans the full width, inset 18dp on each side.
            Panel(
                color = sleeve.bankSurface,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 4.dp),
            ) {
                // Centring vertically lines the 52dp-tall thumbnail up with the middle of the
                // reason text.
                Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The rejected letter thumbnail.
                    Panel(color = sleeve.chip, modifier = Modifier.size(width = 40.dp, height = 52.dp)) {
                        // The thumbnail text is 5sp inside a 40dp box with 4dp side padding, which
                        // leaves it about 32dp of line width.
                        Text(
                            "APPROVAL LETTER",
                            style = type.micro.copy(color = sleeve.textDim, fontSize = 5.sp, lineHeight = 7.sp),
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                            modifier = Modifier.fillMaxSize().padding(horizontal = 4.dp),
                        )
                    }
                    // The reason comes from a fixed string resource, not from the loaded account;
                    // weight(1f) gives it all the row width left after the 40dp thumbnail and the
                    // 10dp gap.
                    Text(
                        stringResource(R.string.payoutaccount_acct_letter_rejected_reason),
                        style = type.caption.copy(color = sleeve.text),
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/*
 * Renders a stateless referral-code entry form: it reads everything from the ReferralCodeEntryUi
 * value and reports each user action to onEvent as a ReferralCodeEntryEvent, leaving lookup and
 * state changes to whoever handles those events. The layout is a top bar, then a scrollable middle
 * column with the code field, check button and optional failure panel, then a pinned bottom column
 * with continue and skip actions. The field's supporting text and the buttons' enabled states come
 * from state.invalid, state.applied and state.checking.
 */
package com.ixnevel.merchant.feature.referral.referral_code_entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Holds no state of its own, so the screen shows new data only when the caller passes a new state.
 */
@Composable
fun ReferralCodeEntryScreen(state: ReferralCodeEntryUi, onEvent: (ReferralCodeEntryEvent) -> Unit) {
    val c = IxnevelTheme.colors
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The back arrow sends Skip, so backing out takes the same path as the skip action at the
        // bottom.
        TopBar(title = "", onBack = { onEvent(ReferralCodeEntryEvent.Skip) })
        // weight(1f) gives this column the height left over, which keeps the bottom actions pinned
        // while the form scrolls when it overflows.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            Text(text = stringResource(R.string.referral_referral_code_entry_title), style = MaterialTheme.typography.headlineLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Text(text = stringResource(R.string.referral_referral_code_entry_body), modifier = Modifier.weight(1f), color = c.muted, style = MaterialTheme.typography.bodyLarge)
                SampleChip()
            }
            // The field is controlled: it always shows state.code, so typed text appears only
            // after the CodeChanged handler returns a state with the new code.
            OutlinedTextField(
                value = state.code,
                onValueChange = { onEvent(ReferralCodeEntryEvent.CodeChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.referral_referral_code_entry_label)) },
                supportingText = {
                    val shop = state.applied?.referrerShopName
                    when {
                        // Branch order sets priority: invalid wins even if applied is also set; an
                        // applied code shows the referrer's shop name when it has one, otherwise
                        // the plain applied text.
                        state.invalid -> Text(stringResource(R.string.referral_referral_code_entry_unknown), color = c.bad.content)
                        state.applied != null && shop != null -> Text(stringResource(R.string.referral_referral_code_entry_applied_by, shop), color = c.ok.content)
                        state.applied != null -> Text(stringResource(R.string.referral_referral_code_entry_applied), color = c.ok.content)
                        else -> Text(stringResource(R.string.referral_referral_code_entry_hint), color = c.muted)
                    }
                },
                isError = state.invalid,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                singleLine = true,
            )
            // Disabled for an empty code or while a check runs, so a second Check cannot be sent
            // mid-request; the label switches to the checking text meanwhile.
            TextButton(onClick = { onEvent(ReferralCodeEntryEvent.Check) }, enabled = state.code.isNotEmpty() && !state.checking) {
                Text(stringResource(if (state.checking) R.string.referral_referral_code_entry_checking else R.string.referral_referral_code_entry_check))
            }
            // Inline error panel within the form: retry re-checks the code, and the sign-in callback does nothing.
            state.error?.let { f -> ScreenStateView(state = f, onRetry = { onEvent(ReferralCodeEntryEvent.Check) }, onSignIn = {}) }
        }
        // navigationBarsPadding keeps these actions above the system navigation bar.
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // Continue is blocked only while checking; it stays enabled whether the code is empty,
            // unknown or applied.
            IxnevelButton(stringResource(R.string.referral_referral_code_entry_continue), { onEvent(ReferralCodeEntryEvent.Continue) }, modifier = Modifier.fillMaxWidth(), enabled = !state.checking)
            CaseGhost(stringResource(R.string.referral_referral_code_entry_skip), { onEvent(ReferralCodeEntryEvent.Skip) })
        }
    }
}

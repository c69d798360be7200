/*
 * Renders the confirmation shown after payout preferences are saved: a success hero, a card with
 * the settlement speed and payout threshold, and an optional banner for a pending change. The
 * content appears only once state.prefs is loaded. Retry, sign-in and the back button are all
 * passed up as StlPrefsSavedEvent values for the view model to handle.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs_saved

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlHero
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Settlements - Saved.
 */
@Composable
fun StlPrefsSavedScreen(state: StlPrefsSavedUi, onEvent: (StlPrefsSavedEvent) -> Unit) {
    val c = IxnevelTheme.colors
    StlPage(
        null,
        null,
        primary = {
            StlPrimary(stringResource(R.string.settlements_stl_prefs_saved_back), { onEvent(StlPrefsSavedEvent.Home) })
        },
    ) {
        // The success layout is drawn only when prefs is loaded. The retry and sign-in callbacks
        // become Retry and SignIn events.
        LoadableContent(
            state = state.prefs,
            onRetry = { onEvent(StlPrefsSavedEvent.Retry) },
            onSignIn = { onEvent(StlPrefsSavedEvent.SignIn) },
        ) { p: PayoutPreferences ->
            StlHero(c.ok, IxnevelIcons.check, stringResource(R.string.settlements_stl_prefs_saved_title), stringResource(R.string.settlements_stl_prefs_saved_body))
            StlCard(padding = 0) {
                StlKv(stringResource(R.string.settlements_stl_prefs_saved_speed), p.speed.title)
                // An enabled threshold passes empty value text and draws the amount from minor
                // units in the trailing slot. A disabled threshold shows the localized off label
                // instead.
                if (p.threshold.enabled) StlKv(stringResource(R.string.settlements_stl_prefs_saved_threshold), "") {
                    AmountText(minor = p.threshold.amountMinor, style = MaterialTheme.typography.bodyMedium)
                }
                else StlKv(stringResource(R.string.settlements_stl_prefs_saved_threshold), stringResource(R.string.settlements_stl_prefs_saved_off))
            }
            // The banner appears only when a pending change exists. If stlMoment yields null for
            // its effective time, an empty string goes into the message.
            p.pendingChange?.let {
                StlBanner(c.info, stringResource(R.string.settlements_stl_prefs_saved_pending),
                    stringResource(R.string.settlements_stl_prefs_saved_pending_body, acctMoment(it.effectiveAt).orEmpty()),
                    IxnevelIcons.clock)
            }
        }
    }
}

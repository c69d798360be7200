/*
 * Draws the tap-preparation page from a single Loadable state. A failed load is handed to
 * LoadableContent, with retry and sign-in sent back as events, and nothing else is drawn. Any
 * other state draws a dark page with the optional amount, a spinner labelled by the title, and
 * four check rows. All four rows read the same `done` flag, so they switch from spinner to check
 * together. Until the state is Ready, the view is null, so no amount shows and every row keeps
 * spinning.
 */
package com.ixnevel.merchant.feature.tap.tap_preparing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.DarkPage
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

@Composable
fun TapPreparingScreen(
    state: TapPreparingUi,
    onEvent: (TapPreparingEvent) -> Unit,
) {
    // Read once into a local so the type check and the cast below both apply to the same value.
    val loaded = state.loaded
    if (loaded is Loadable.Failed) {
        LoadableContent(
            state = loaded,
            onRetry = remember(onEvent) { { onEvent(TapPreparingEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(TapPreparingEvent.SignIn) } },
        ) { }
        // Returns early so the dark page is never composed for a failed state.
        return
    }

    // Any state that is neither Failed nor Ready gives a null view, and the page still renders
    // with pending rows.
    val view = (loaded as? Loadable.Ready<PrepView>)?.value
    // One string serves as both the visible heading and the spoken description of the large
    // spinner.
    val tapPrep = stringResource(R.string.tap_tap_preparing_title)
    DarkPage { DarkBodyAndFooter(footer = {}, body = {
        // The amount row appears only when a view exists and its amountMinor is non-null.
        view?.amountMinor?.let { amount ->
            AmountText(
                minor = amount,
                style = MaterialTheme.typography.displaySmall,
                color = Color.White,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        CircularProgressIndicator(
            color = Color.White,
            modifier = Modifier
                .size(64.dp)
                .semantics { contentDescription = tapPrep },
        )

        Text(
            tapPrep,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )

        // Ready-check list: every item shows a check once the view is `done`.
        Check(stringResource(R.string.tap_tap_preparing_nfc), view?.done == true)
        Check(stringResource(R.string.tap_tap_preparing_location), view?.done == true)
        Check(stringResource(R.string.tap_tap_preparing_security), view?.done == true)
        // The battery percentage is pinned LTR.
        Check(
            stringResource(
                R.string.tap_tap_preparing_battery,
                ltr(view?.batteryPct?.toString().orEmpty()),
            ),
            view?.done == true,
        )
    }) }
}

/** A single ready-check row: a spinning indicator until [done], then a
 *  check. Light text. */
@Composable
private fun Check(text: String, done: Boolean) {
    // A minimum height of 36dp keeps each row the same height whether it shows the 24dp check or
    // the 20dp spinner.
    Row(
        modifier = Modifier.heightIn(min = 36.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (done) {
            // The content description is null because the row's text already names the item.
            Icon(
                imageVector = IxnevelIcons.check,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(24.dp),
            )
        } else {
            // Half alpha and a thinner stroke keep pending rows visually quieter than the main
            // spinner.
            CircularProgressIndicator(
                color = Color.White.copy(alpha = 0.5f),
                strokeWidth = 2.dp,
                modifier = Modifier.size(20.dp),
            )
        }
        Text(text, color = Color.White, style = MaterialTheme.typography.bodyLarge)
    }
}

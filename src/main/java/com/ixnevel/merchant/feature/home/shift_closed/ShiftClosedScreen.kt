/*
 * Draws the screen shown while no shift is open and turns every tap into a ShiftClosedEvent sent
 * to onEvent, without acting on it itself. LoadableContent gets the Loadable state and hands the
 * loaded ShiftClosedUi to the column body. The screen keeps no state of its own, so the figures
 * and flags change only when the caller passes a new state.
 */
package com.ixnevel.merchant.feature.home.shift_closed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.home.shift_summary.ShiftFigures
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun ShiftClosedScreen(state: Loadable<ShiftClosedUi>, onEvent: (ShiftClosedEvent) -> Unit) {
    // Two lambdas map LoadableContent's callbacks to the Retry and SignIn events. The loader also
    // gets statusBarsPadding, like the content column, so it stays out from under the status bar.
    LoadableContent(
        state, { onEvent(ShiftClosedEvent.Retry) }, { onEvent(ShiftClosedEvent.SignIn) },
        modifier = Modifier.statusBarsPadding(),
    ) { ui ->
        Column(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.home_shift_closed_heading), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.home_shift_closed_body), style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted)

            // Figures of the current shift, display only.
            ShiftFigures(ui.shift)

            // Shown only while failed is true, and it stays until the caller sends a state
            // that clears the flag.
            if (ui.failed) {
                Text(stringResource(R.string.home_shift_closed_start_failed),
                    style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.bad.content)
            }
            // While starting is true the button is disabled, so repeated taps cannot send more
            // StartShift events before the caller reports a result.
            IxnevelButton(
                stringResource(R.string.home_shift_closed_start),
                onClick = { onEvent(ShiftClosedEvent.StartShift) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !ui.starting,
            )
            // heightIn keeps the text button at least 48 dp tall, so it stays a full tap target
            // even with short text.
            TextButton(onClick = { onEvent(ShiftClosedEvent.LogOut) },
                modifier = Modifier.align(Alignment.CenterHorizontally).heightIn(min = 48.dp),
            ) { Text(stringResource(R.string.action_log_out)) }
        }
    }
}

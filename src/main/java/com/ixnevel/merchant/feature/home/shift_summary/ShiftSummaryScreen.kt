/*
 * Shows a summary of the current cashier shift, with a top bar and a body that LoadableContent
 * fills once the ShiftSummaryUi has loaded. The heading, the shift figures card, an optional
 * inline failure view and a single action button are stacked in a scrolling column. Every user
 * action leaves through onEvent as a ShiftSummaryEvent, and the screen keeps no state beyond its
 * scroll position. Whether the shift is open picks both the heading and the button. ShiftFigures
 * builds the card from label and value rows drawn by the private Line helper.
 */
package com.ixnevel.merchant.feature.home.shift_summary

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.ShiftsCurrent
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.Instant

/**
 * The top bar stays outside LoadableContent, so Back works while the content is loading or has
 * failed.
 */
@Composable
fun ShiftSummaryScreen(state: Loadable<ShiftSummaryUi>, onEvent: (ShiftSummaryEvent) -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        TopBar(stringResource(R.string.home_shift_summary_title), onBack = { onEvent(ShiftSummaryEvent.Back) })
        // Retry and sign-in from the load-level state view map to the Retry and SignIn events, and
        // the trailing lambda draws the loaded ui.
        LoadableContent(
            state = state,
            onRetry = { onEvent(ShiftSummaryEvent.Retry) },
            onSignIn = { onEvent(ShiftSummaryEvent.SignIn) },
        ) { ui ->
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = stringResource(if (ui.open) R.string.home_shift_summary_open_heading else R.string.home_shift_summary_closed_heading),
                    style = MaterialTheme.typography.titleLarge,
                )
                ShiftFigures(ui.shift)
                // Retrying a failed request repeats the end-shift action.
                ui.failure?.let { ScreenStateView(it, onRetry = { onEvent(ShiftSummaryEvent.EndShift) }, onSignIn = { onEvent(ShiftSummaryEvent.SignIn) }) }
                // An open shift offers end-shift, which stays disabled while ui.ending is true so
                // repeated taps don't send more EndShift events; a closed shift offers only Done.
                if (ui.open) {
                    IxnevelButton(
                        text = stringResource(R.string.home_shift_summary_end),
                        onClick = { onEvent(ShiftSummaryEvent.EndShift) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !ui.ending,
                    )
                } else {
                    IxnevelButton(
                        text = stringResource(R.string.home_shift_summary_done),
                        onClick = { onEvent(ShiftSummaryEvent.Done) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Rows come in a fixed order: cashier, start time, the end time if there is one, payment count and
 * sales. Each divider is drawn just before a row after the first, so the card never starts or ends
 * with a divider, even when the end row is missing.
 */
@Composable
fun ShiftFigures(shift: ShiftsCurrent) {
    val palette = IxnevelTheme.colors
    val language = appLanguage()
    val shape = RoundedCornerShape(20.dp)
    Surface(
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, palette.soft),
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Line(stringResource(R.string.home_shift_summary_cashier)) {
                Text(shift.cashier.name, fontWeight = FontWeight.Bold)
            }
            HorizontalDivider(color = palette.line)
            Line(stringResource(R.string.home_shift_summary_started)) {
                // Instant.parse expects an ISO-8601 instant string, and a malformed startedAt
                // throws during composition. The result is formatted by KarachiTime in the app
                // language and passed through ltr().
                Text(KarachiTime.dateTime(Instant.parse(shift.startedAt), language).ltr())
            }
            // A null closedAt, as for a still-open shift, skips both the end row and its leading
            // divider.
            shift.closedAt?.let {
                HorizontalDivider(color = palette.line)
                Line(stringResource(R.string.home_shift_summary_ended)) {
                    Text(KarachiTime.dateTime(Instant.parse(it), language).ltr())
                }
            }
            HorizontalDivider(color = palette.line)
            Line(stringResource(R.string.home_shift_summary_payments)) {
                // paymentCount is passed twice: the first picks the plural form and the second
                // fills the format argument, so a count of 1 uses the "one" form and shows 1.
                Text(
                    pluralStringResource(
                        R.plurals.home_shift_summary_count,
                        shift.paymentCount,
                        shift.paymentCount,
                    ),
                )
            }
            HorizontalDivider(color = palette.line)
            Line(stringResource(R.string.home_shift_summary_sales)) {
                // salesMinor is handed to AmountText unchanged, as an amount in minor units.
                AmountText(minor = shift.salesMinor, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

/**
 * The label takes all the width left over through weight(1f), so the value keeps its natural width
 * at the end of the row. Top alignment keeps the label level with the first line of a value that
 * wraps.
 */
@Composable
private fun Line(label: String, value: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, Modifier.weight(1f), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        value()
    }
}

/*
 * Renders a hosted page saying no card was read, driven entirely by string values in HostedArgs.
 * Content parses the amount and window keys, then lays out a dark body whose two footer buttons
 * report RETRY or SWITCH_QR through args.onAction. The amount row appears only when its value
 * parses as a Long. The object keeps no state of its own, and what happens after an action is left
 * to the onAction callback.
 */
package com.ixnevel.merchant.feature.tap.tap_no_card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.GhostOnNavyButton
import com.ixnevel.merchant.feature.tap.tap_ready.LightButton
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Hosted "no card detected" page: shows the optional amount and reader
 * window from the args, with actions to retry or switch to QR.
 */
object TapNoCardHosted : HostedContent {

    // Action verbs passed to HostedArgs.onAction.
    const val RETRY = "try_again"

    const val SWITCH_QR = "switch_qr"

    // Keys read from HostedArgs.values.
    const val AMOUNT = "amountMinor"
    const val WINDOW = "readerWindowS"

    @Composable
    override fun Content(args: HostedArgs) {
        // toLongOrNull yields null for a missing or non-numeric value such as "12a" or "", so the
        // amount row is left out instead of the page failing.
        val amountMinor = args.values[AMOUNT]?.toLongOrNull()
        // A blank value such as "  " counts as absent, so the hero falls back to the plain text
        // rather than formatting an empty window into the message.
        val window = args.values[WINDOW]?.takeIf { it.isNotBlank() }
        // remember(args) keeps each click lambda stable across recompositions and rebuilds it only
        // when a different args instance arrives, so the callback follows the current args.
        DarkBodyAndFooter(footer = {
            LightButton(
                text = stringResource(R.string.tap_tap_no_card_try_again),
                onClick = remember(args) {
                    { args.onAction(RETRY) }
                },
            )
            GhostOnNavyButton(
                text = stringResource(R.string.tap_tap_no_card_switch_qr),
                onClick = remember(args) {
                    { args.onAction(SWITCH_QR) }
                },
            )
        }, body = {
            amountMinor?.let {
                AmountText(
                    minor = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.displaySmall,
                    color = Color.White,
                )
            }
            // With a window value the text embeds it bidi-isolated; otherwise the plain copy is used.
            ResultHero(
                tone = IxnevelTheme.colors.warn,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.tap_tap_no_card_title),
                body = window?.let {
                    stringResource(R.string.tap_tap_no_card_text, it.ltr())
                } ?: stringResource(R.string.tap_tap_no_card_text_plain),
                onDark = true,
            )
        })
    }
}

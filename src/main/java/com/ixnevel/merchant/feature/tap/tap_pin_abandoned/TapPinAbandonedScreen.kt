/*
 * Renders the screen shown after a tap payment's PIN entry was abandoned: a dark result page with
 * an optional amount, a warning hero and action buttons. It keeps no state of its own, and every
 * button only forwards a TapPinAbandonedEvent through onEvent, so the caller decides what each
 * action does. LoadableContent gets the retry and sign-in callbacks and hands its content block
 * the view.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_abandoned

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.result_kit.Charged
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.DarkPage
import com.ixnevel.merchant.feature.tap.tap_ready.GhostOnNavyButton
import com.ixnevel.merchant.feature.tap.tap_ready.LightButton
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Tap · PIN abandoned screen. The body wording follows the charged state; checking and charged
 *  outcomes get a status-check button, the clean and unknown cases get a start-again button.
 *  Loading and failure states go through [LoadableContent]. */
@Composable
fun TapPinAbandonedScreen(state: TapPinAbandonedUi, onEvent: (TapPinAbandonedEvent) -> Unit) {
    // Keying remember on onEvent keeps the same lambda across recompositions until a different
    // handler is passed in.
    val retry = remember(onEvent) { { onEvent(TapPinAbandonedEvent.Retry) } }
    val signIn = remember(onEvent) { { onEvent(TapPinAbandonedEvent.SignIn) } }
    LoadableContent(state.loaded, onRetry = retry, onSignIn = signIn) { view ->
        val seconds = ltr(view.pinWindowS.toString())
        // Because this when is used as an expression it must be exhaustive, so a new Charged value
        // will not compile until it is given wording here.
        val text = when (view.charged) {
            Charged.NO -> stringResource(R.string.tap_tap_pin_abandoned_text_clear, seconds)
            Charged.CHECKING, Charged.YES -> stringResource(R.string.tap_tap_pin_abandoned_text_checking, seconds)
            null -> stringResource(R.string.tap_tap_pin_abandoned_text_plain, seconds)
        }
        // This groups CHECKING and YES exactly as the text choice above does, so changing one
        // grouping means changing the other to keep the body and button consistent.
        val unsure = view.charged == Charged.CHECKING || view.charged == Charged.YES

        // The footer always holds two buttons: one of check-status or start-again, then
        // switch-to-QR.
        DarkPage {
            DarkBodyAndFooter(
                footer = {
                    // An uncertain outcome asks for a status check; otherwise a fresh start is offered.
                    if (unsure) {
                        LightButton(
                            stringResource(R.string.tap_tap_pin_abandoned_check),
                            remember(onEvent) { { onEvent(TapPinAbandonedEvent.CheckStatus) } },
                        )
                    } else {
                        LightButton(
                            stringResource(R.string.tap_tap_pin_abandoned_start_again),
                            remember(onEvent) { { onEvent(TapPinAbandonedEvent.StartAgain) } },
                        )
                    }
                    GhostOnNavyButton(
                        stringResource(R.string.tap_tap_pin_abandoned_switch_qr),
                        remember(onEvent) { { onEvent(TapPinAbandonedEvent.SwitchToQr) } },
                    )
                },
                body = {
                    // A null amount leaves out the amount line, and the hero still shows.
                    view.amountMinor?.let {
                        AmountText(it, Modifier.fillMaxWidth(), MaterialTheme.typography.displaySmall, Color.White)
                    }
                    // The accent, icon and title are fixed, so only the body text varies with the charged
                    // state.
                    ResultHero(
                        tone = IxnevelTheme.colors.warn,
                        icon = IxnevelIcons.clock,
                        title = stringResource(R.string.tap_tap_pin_abandoned_title),
                        body = text,
                        onDark = true,
                    )
                },
            )
        }
    }
}

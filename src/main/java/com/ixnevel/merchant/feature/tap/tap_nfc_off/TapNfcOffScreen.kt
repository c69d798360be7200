/*
 * Renders the screen shown while NFC is off and turns every tap into an NfcOffEvent passed to
 * onEvent, so the caller owns all state and navigation. It reads four fields of TapNfcOffUi:
 * checking drives the primary button, amountMinor and stillOff decide whether the amount and the
 * warning banner appear, and failure feeds the inline failure block. Each callback is wrapped in
 * remember keyed on onEvent, so the lambdas stay the same across recompositions until a new
 * handler is passed.
 */
package com.ixnevel.merchant.feature.tap.tap_nfc_off

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Screen shown when the phone's NFC is off.
 *
 *   the amount to collect, when known
 *   hero — warn tone + nfc glyph + heading + body
 *   warn banner (still off)
 *   primary — Open Settings (disabled while checking)
 *   ghost — Show a QR instead
 *   link — Check my phone again
 */
@Composable
fun TapNfcOffScreen(state: TapNfcOffUi, onEvent: (NfcOffEvent) -> Unit) {
    // The page always gets Loadable.Ready(Unit), so its own loading and error states never show
    // and errors appear through Ap1Failure below. In the footer, while checking is true the
    // primary button swaps its label and is disabled, so OpenSettings cannot be sent again
    // mid-check.
    Ap1Page(
        title = "",
        onBack = remember(onEvent) { { onEvent(NfcOffEvent.Back) } },
        loaded = Loadable.Ready(Unit),
        onRetry = remember(onEvent) { { onEvent(NfcOffEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(NfcOffEvent.SignIn) } },
        footer = {
            Ap1Primary(
                text = stringResource(
                    if (state.checking) R.string.tap_tap_nfc_off_checking
                    else R.string.tap_tap_nfc_off_open_settings,
                ),
                onClick = remember(onEvent) { { onEvent(NfcOffEvent.OpenSettings) } },
                enabled = !state.checking,
            )
            Ap1Ghost(
                text = stringResource(R.string.tap_tap_nfc_off_use_qr),
                onClick = remember(onEvent) { { onEvent(NfcOffEvent.UseQr) } },
            )
        },
    ) {
        // The amount the cashier is about to collect, when known.
        val amountMinor = state.amountMinor
        // Copying to a local lets the null check smart-cast the value for AmountText; when it is
        // null nothing is drawn and the hero comes first.
        if (amountMinor != null) {
            // The full-width column is what lets the amount sit centred.
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                AmountText(
                    minor = amountMinor,
                    style = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Bold, fontFamily = poppins),
                )
            }
        }

        Ap1Hero(
            tone = Ap1Tone.Warn,
            icon = IxnevelIcons.nfc,
            title = stringResource(R.string.tap_tap_nfc_off_heading),
            body = stringResource(R.string.tap_tap_nfc_off_body),
        )

        // The banner only appears while stillOff is true.
        if (state.stillOff) {
            Ap1Banner(
                tone = Ap1Tone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.tap_tap_nfc_off_still_off),
                null,
            )
        }

        // Its Retry and SignIn send the same events as the page-level handlers, so the caller sees
        // one event whichever place triggers it.
        Ap1Failure(
            failure = state.failure,
            onRetry = remember(onEvent) { { onEvent(NfcOffEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(NfcOffEvent.SignIn) } },
        )

        // align here comes from the column scope of the page content, centring only this link.
        Ap1Link(
            text = stringResource(R.string.tap_tap_nfc_off_check_phone),
            onClick = remember(onEvent) { { onEvent(NfcOffEvent.CheckPhone) } },
            icon = IxnevelIcons.nfc,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
    }
}

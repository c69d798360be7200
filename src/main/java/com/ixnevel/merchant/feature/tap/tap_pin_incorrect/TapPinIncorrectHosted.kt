/*
 * Shows the Tap-to-Pay screen for an incorrect card PIN, built only from optional values in
 * HostedArgs. It reports the merchant's choice back through args.onAction as an action string.
 * Content lays out a centred column: an optional amount, a warning hero whose body depends on the
 * tries left, then two buttons.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_incorrect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2DarkGhost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Light
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/** Tap-to-Pay: wrong card PIN — retry on the spot or choose another method (PIN not asked here). */
object TapPinIncorrectHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // A missing or non-numeric "pinTriesLeft" in args.values falls through to the problem's
        // extension of the same name, so tries is null only when both sources give nothing.
        val tries = args.values["pinTriesLeft"]?.toIntOrNull()
            ?: args.problem?.intExtension("pinTriesLeft")
        // Null when the value is absent or not a valid Long, and then the amount line is left out.
        val amountMinor = args.values["amountMinor"]?.toLongOrNull()

        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            if (amountMinor != null) {
                AmountText(
                    amountMinor,
                    style = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Bold, fontFamily = poppins),
                    color = Color.White,
                )
            }
            // With tries = 2, the plural body gets 2 as both the quantity and the format argument;
            // when tries is null, the fixed body text is shown instead.
            A2Hero(
                IxnevelTheme.colors.warn,
                A2Icons.lock,
                stringResource(R.string.tap_tap_pin_incorrect_title),
                if (tries != null) pluralStringResource(R.plurals.tap_tap_pin_incorrect_body_tries, tries, tries)
                else stringResource(R.string.tap_tap_pin_incorrect_body),
                true,
            )
            // Clicking only sends "tap_again", and the screen takes no other step itself.
            A2Light(
                stringResource(R.string.tap_tap_pin_incorrect_again),
                onClick = { args.onAction("tap_again") },
                icon = A2Icons.refresh,
            )
            // Sends "other_method" the same way, with no extra data.
            A2DarkGhost(
                stringResource(R.string.tap_tap_pin_incorrect_other),
                onClick = { args.onAction("other_method") },
            )
        }
    }
}

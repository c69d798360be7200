/*
 * Draws the dark card-reading screen from the host's arguments: the amount and counterparty at the
 * top, a spinning NFC ring, a heading and a body line, and a footer note marked as danger above
 * one cancel button.
 */
package com.ixnevel.merchant.feature.tap.tap_reading

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.tap.tap_ready.AmountHead
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.GhostOnNavyButton
import com.ixnevel.merchant.feature.tap.tap_ready.HeadingOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.LineOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.WaitFooter
import com.ixnevel.merchant.feature.tap.tap_ready.WaitRing
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * The dark "reading" beat: the amount, a spinning NFC ring, and a footer whose
 * only button reports the "cancel" action.
 */
object TapReadingHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // The shop and amount are read from args.values as strings, and the amount is parsed with
        // toLongOrNull, so a missing or non-numeric value such as "12a" reaches AmountHead as
        // null.
        DarkBodyAndFooter(
            body = {
                AmountHead(
                    shop = args.values["shop"] as String?,
                    amountMinor = (args.values["amountMinor"] as String?)?.toLongOrNull(),
                )
                WaitRing(IxnevelIcons.nfc, spinning = true, contentDescription = stringResource(R.string.tap_tap_reading_heading))
                HeadingOnNavy(stringResource(R.string.tap_tap_reading_heading))
                LineOnNavy(stringResource(R.string.tap_tap_reading_body))
            },
            footer = {
                WaitFooter(note = stringResource(R.string.tap_tap_reading_note), danger = true) {
                    GhostOnNavyButton(stringResource(R.string.tap_tap_reading_cancel), {
                        // The screen does not stop the read itself; it only hands the "cancel" key
                        // to the host through onAction.
                        args.onAction("cancel")
                    })
                }
            },
        )
    }
}

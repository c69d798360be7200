/*
 * Draws the card read error screen from string entries in args.values and keeps no state of its
 * own. The shop name and amount go to the header. The two buttons only report the action strings
 * try_again and switch_qr through onAction, so the host decides what each one does.
 */
package com.ixnevel.merchant.feature.tap.tap_read_error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.tap.tap_ready.AmountHead
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.GhostOnNavyButton
import com.ixnevel.merchant.feature.tap.tap_ready.HeadingOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.HeroBadge
import com.ixnevel.merchant.feature.tap.tap_ready.LightButton
import com.ixnevel.merchant.feature.tap.tap_ready.LineOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.TapIcons
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Card read error screen. Emits `try_again` or `switch_qr` through [HostedArgs.onAction];
 * the host performs the navigation.
 */
internal object TapReadErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // A missing key gives null, and the header receives null. An amount that isn't numeric
        // also becomes null through toLongOrNull: "12500" gives 12500, while "12.5" gives null.
        val shop = args.values["shop"] as String?
        val amountMinor = (args.values["amountMinor"] as String?)?.toLongOrNull()
        // The body slot holds the amount, the faded warning badge and the text. The footer slot
        // puts the retry button above the QR switch.
        DarkBodyAndFooter(
            body = {
                AmountHead(shop = shop, amountMinor = amountMinor)
                HeroBadge(IxnevelTheme.colors.warn, IxnevelIcons.nfc, faded = true)
                HeadingOnNavy(stringResource(R.string.tap_tap_read_error_heading))
                LineOnNavy(stringResource(R.string.tap_tap_read_error_body))
            },
            footer = {
                LightButton(stringResource(R.string.tap_tap_read_error_retry), { args.onAction("try_again") }, icon = TapIcons.refresh)
                GhostOnNavyButton(stringResource(R.string.tap_tap_read_error_qr), { args.onAction("switch_qr") }, icon = IxnevelIcons.qr)
            },
        )
    }
}

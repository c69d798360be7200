/*
 * Draws a hosted screen from the host's argument map: a shop-and-amount header, a warning-colored
 * card badge, a heading and a line of text, then two footer buttons that report plain action keys
 * back to the host.
 */
package com.ixnevel.merchant.feature.tap.tap_multi_card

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

object TapMultiCardHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        DarkBodyAndFooter(
            body = {
                AmountHead(args.values["shop"] as String?, (args.values["amountMinor"] as String?)?.toLongOrNull())
                HeroBadge(IxnevelTheme.colors.warn, TapIcons.card, true)
                HeadingOnNavy(stringResource(R.string.tap_tap_multi_card_heading))
                LineOnNavy(stringResource(R.string.tap_tap_multi_card_body))
            },
            footer = {
                LightButton(stringResource(R.string.tap_tap_multi_card_retry), { args.onAction("try_again") }, icon = TapIcons.refresh)
                GhostOnNavyButton(stringResource(R.string.tap_tap_multi_card_qr), { args.onAction("switch_qr") }, icon = IxnevelIcons.qr)
            },
        )
    }

}

/*
 * Holds a composable lambda that lays out the QR payment board from a DisplayBoard: the shop name,
 * the amount, the scannable code and the hints. Everything sits in one centred column that scrolls
 * vertically, with 16 dp gaps, so the content stays reachable on short screens. The same
 * amountMinor drives both the large amount and the code's accessibility description, so what is
 * shown matches what is announced. The code image encodes board.payload, not the amount.
 */
package com.ixnevel.merchant.feature.qr.qr_display

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.qr.qr_show.QrCodeImage
import com.ixnevel.merchant.feature.tap.tap_ready.BigAmount
import com.ixnevel.merchant.feature.tap.tap_ready.otherLanguageLine
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * A val in an object is initialised once, so every caller shares a single lambda instance instead
 * of building a new one on each use.
 */
internal object ComposableSingletonsQrDisplayScreen {
    /**
     * Board content: shop name, amount, the QR code card, the bilingual scan
     * hint, the validity time and the brightness hint.
     */
    internal val boardContent: @Composable (DisplayBoard) -> Unit = { board: DisplayBoard ->
        val scrollModifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
        val spacing = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
        val alignment = Alignment.CenterHorizontally
        Column(
            modifier = scrollModifier.padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = spacing,
            horizontalAlignment = alignment,
        ) {
            // The shop name comes straight from board.shop with no fallback, so an empty name
            // still takes a slot in the 16 dp spacing.
            Text(
                text = board.shop,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
                color = IxnevelTheme.colors.ink,
            )
            // The amount is passed in minor units, and BigAmount handles its formatting at a fixed
            // font size of 44.
            BigAmount(amountMinor = board.amountMinor, size = 44)
            // The fill and the border use the same 24 dp rounded shape, so the border follows the
            // filled corners exactly.
            val cardBackground = Modifier.background(Color.White, RoundedCornerShape(24.dp))
            // The border is chained after the background, so it draws over the white fill instead
            // of being covered by it.
            val cardBorder = cardBackground.border(
                width = 1.dp,
                color = IxnevelTheme.colors.line,
                shape = RoundedCornerShape(24.dp),
            )
            // The 16 dp inner padding leaves white margin around the 224 dp code, which makes the
            // card about 256 dp across (224 + 2 × 16).
            Box(
                modifier = cardBorder.padding(16.dp),
            ) {
                // The content description runs the same amountMinor through formatMinor and ltr,
                // so a screen reader announces the amount shown above.
                QrCodeImage(
                    payload = board.payload,
                    contentDescription = stringResource(R.string.qr_qr_display_code_description, ltr(formatMinor(board.amountMinor))),
                    size = 224.dp,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.qr_qr_display_scan),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    color = IxnevelTheme.colors.ink,
                )
                // otherLanguageLine picks this secondary line from the English and Urdu resources,
                // and it is shown smaller and muted below the main scan text.
                Text(
                    text = otherLanguageLine(
                        englishText = R.string.qr_qr_display_scan_alt_en,
                        urduText = R.string.qr_qr_display_scan_alt_ur,
                    ),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall,
                    color = IxnevelTheme.colors.muted,
                )
            }
            // LockText.karachiClock turns board.validUntil into clock text, which ltr wraps before
            // it is inserted into the validity string.
            Text(
                text = stringResource(R.string.qr_qr_display_valid, ltr(LockText.karachiClock(board.validUntil))),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
            )
            // The brightness hint is a fixed string with no arguments, so it is the same on every
            // board.
            Text(
                text = stringResource(R.string.qr_qr_display_brightness),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
            )
        }
    }
}

/*
 * Renders the merchant's static payment QR screen from a QrStaticUi state and reports every user
 * action as a QrStaticEvent through one onEvent callback. QrStaticScreen hands loading, retry and
 * sign-in handling to Ap1Page, then builds its content from the loaded data that Ap1Page passes in
 * as q. The QR status picks one of two layouts, and the failure banner, exact-amount banner and
 * links always follow. StandButton draws the two equal-width stand actions, which are disabled
 * while state.busy is true.
 */
package com.ixnevel.merchant.feature.qr.qr_static

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.StaticQrStatus
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.qr.qr_show.QrCodeImage
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Inner size of the QR matrix; with 14dp padding and a 1dp border on each side, the bordered card
 * is 232 + 28 + 2 = 262dp wide.
 */
private val QR_SIZE = 232.dp

/**
 * Each callback is wrapped in remember(onEvent), so children get the same lambda instance across
 * recompositions until onEvent itself changes.
 */
@Composable
fun QrStaticScreen(
    state: QrStaticUi,
    onEvent: (QrStaticEvent) -> Unit,
) {
    // Ap1Page gets the page-level back, retry and sign-in callbacks, and its content lambda
    // receives q, the loaded data read below.
    Ap1Page(
        title = stringResource(R.string.qr_qr_static_title),
        onBack = remember(onEvent) { { onEvent(QrStaticEvent.Back) } },
        loaded = state.loaded,
        onRetry = remember(onEvent) { { onEvent(QrStaticEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(QrStaticEvent.SignIn) } },
    ) { q ->
        Text(
            stringResource(R.string.qr_qr_static_lead),
            style = MaterialTheme.typography.bodyMedium,
        )

        // NotAvailable -> hero; every other status -> qr card (+ pending banner for PendingScheme).
        when (q.qr.status) {
            // NotAvailable shows only a neutral hero with a clock icon, so this branch has no QR
            // card, merchant alias or stand actions.
            StaticQrStatus.NotAvailable -> Ap1Hero(
                Ap1Tone.Neutral, IxnevelIcons.clock,
                stringResource(R.string.qr_qr_static_na_title),
                stringResource(R.string.qr_qr_static_na_body),
            )
            // PendingScheme, Active and Unknown all render the scannable code, so Unknown still
            // shows a usable QR instead of an empty state.
            StaticQrStatus.PendingScheme, StaticQrStatus.Active, StaticQrStatus.Unknown -> {
                // Centers the card and both text lines horizontally, with 10dp between them.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The 24dp rounded border and 14dp inner padding frame the matrix, which
                    // leaves a clear margin around the code.
                    Column(
                        modifier = Modifier
                            .border(1.dp, IxnevelTheme.colors.line, RoundedCornerShape(24.dp))
                            .padding(14.dp),
                    ) {
                        // q.qr.payload is the encoded content and the string resource is the
                        // image's content description.
                        QrCodeImage(q.qr.payload, stringResource(R.string.qr_qr_static_image), QR_SIZE)
                    }
                    // The shop name is centered so it lines up under the centered card.
                    Text(
                        q.qr.shopDisplayName,
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center,
                    )
                    // The alias is drawn in a muted monospace font, so every character is the same
                    // width.
                    Text(
                        q.qr.raastMerchantAlias,
                        color = IxnevelTheme.colors.muted,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // PENDING shows the advisory banner above the action row (ACTIVE/UNKNOWN omit it).
                if (q.qr.status == StaticQrStatus.PendingScheme) {
                    // This warning banner appears only for PendingScheme and sits between the card
                    // and the action row.
                    Ap1Banner(
                        Ap1Tone.Warn, IxnevelIcons.clock,
                        stringResource(R.string.qr_qr_static_pending_title),
                        stringResource(R.string.qr_qr_static_pending_body),
                    )
                }
                // Two-up action row under the card.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Both buttons use weight(1f), so they split the row width equally after the
                    // 10dp gap.
                    StandButton(
                        icon = Ap1Icons.download,
                        label = R.string.qr_qr_static_download,
                        enabled = !state.busy,
                        modifier = Modifier.weight(1f),
                        onClick = remember(onEvent) { { onEvent(QrStaticEvent.GetStand) } },
                    )
                    // The print button shares its enabled flag with download, so both are disabled
                    // while state.busy is true.
                    StandButton(
                        icon = Ap1Icons.print,
                        label = R.string.qr_qr_static_print,
                        enabled = !state.busy,
                        modifier = Modifier.weight(1f),
                        onClick = remember(onEvent) { { onEvent(QrStaticEvent.GetStand) } },
                    )
                }
            }
        }

        // Error banner for the screen's current failure.
        Ap1Failure(
            failure = state.failure,
            onRetry = remember(onEvent) { { onEvent(QrStaticEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(QrStaticEvent.SignIn) } },
        )

        // Exact-amount hand-up banner + link, unconditional.
        Ap1Banner(
            Ap1Tone.Info, IxnevelIcons.info,
            stringResource(R.string.qr_qr_static_exact_title),
            stringResource(R.string.qr_qr_static_exact_body),
        )
        // Tapping this link emits ExactAmount; the banner above explains its purpose.
        Ap1Link(
            stringResource(R.string.qr_qr_static_exact_link),
            remember(onEvent) { { onEvent(QrStaticEvent.ExactAmount) } },
        )

        // Alerts pointer, unconditional.
        Ap1Link(
            stringResource(R.string.qr_qr_static_alerts),
            remember(onEvent) { { onEvent(QrStaticEvent.Alerts) } },
            icon = IxnevelIcons.bell,
        )
    }
}

/* Equal-weight outlined stand action. */
@Composable
private fun StandButton(
    icon: ImageVector,
    @StringRes label: Int,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The 24dp corner radius matches the QR card's border shape.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
    ) {
        // contentDescription is null because the Text label next to the icon already names the
        // action for accessibility services.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.padding(end = 6.dp),
        )
        // label is a @StringRes id and is resolved here during composition.
        Text(stringResource(label), style = MaterialTheme.typography.labelLarge)
    }
}

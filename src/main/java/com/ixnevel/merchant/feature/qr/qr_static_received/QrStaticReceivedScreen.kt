/*
 * Shows the confirmation for a payment received on a static QR code, reading a PaymentDetail from
 * the screen state's Loadable through A2LoadedPage. Every user action goes out as a
 * QrStaticReceivedEvent through onEvent, so the caller handles navigation, retry and sign-in. The
 * payer label comes from payerOf and is used both in the hero text and in the card, where it also
 * decides which rows get a separator.
 */
package com.ixnevel.merchant.feature.qr.qr_static_received

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2Link
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.Instant

@Composable
fun QrStaticReceivedScreen(state: QrStaticReceivedUi, onEvent: (QrStaticReceivedEvent) -> Unit) {
    // Read once here so the completion time below is formatted for the current app language.
    val lang = appLanguage()
    // The trailing lambda receives the loaded PaymentDetail as p, and the two positional callbacks
    // send Retry and SignIn.
    A2LoadedPage(
        null,
        null,
        state.loaded,
        { onEvent(QrStaticReceivedEvent.Retry) },
        { onEvent(QrStaticReceivedEvent.SignIn) },
        actions = {
            A2Primary(stringResource(R.string.qr_qr_static_received_transactions), { onEvent(QrStaticReceivedEvent.Transactions) })
            A2Ghost(stringResource(R.string.qr_qr_static_received_back), { onEvent(QrStaticReceivedEvent.BackToQr) })
        },
    ) { p ->
        val payer = payerOf(p)
        A2Hero(
            IxnevelTheme.colors.ok,
            IxnevelIcons.check,
            stringResource(R.string.qr_qr_static_received_head, ltr(formatMinor(p.amountMinor))),
            if (payer != null) stringResource(R.string.qr_qr_static_received_text, payer) else stringResource(R.string.qr_qr_static_received_text_plain),
        )
        A2Card {
            if (payer != null) A2Kv(stringResource(R.string.qr_qr_static_received_payer), payer, divider = false)
            p.raastReference?.let { A2Kv(stringResource(R.string.qr_qr_static_received_reference), ltr(it), mono = true, divider = payer != null) }
            // The first row drawn gets no divider, because divider is true only when a payer or
            // reference row comes before it. The time uses completedAt and falls back to
            // createdAt, and Instant.parse throws if that string is not an ISO-8601 instant.
            A2Kv(stringResource(R.string.qr_qr_static_received_time), ltr(KarachiTime.dateTime(Instant.parse(p.completedAt ?: p.createdAt), lang)), divider = payer != null || p.raastReference != null)
        }
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            A2Link(stringResource(R.string.qr_qr_static_received_voice), { onEvent(QrStaticReceivedEvent.VoiceSettings) }, color = IxnevelTheme.colors.accent.content, leading = IxnevelIcons.bell)
        }
    }
}

private fun payerOf(p: PaymentDetail): String? {
    // Joins whichever of name and bank are present, so both give "name · bank". If both are
    // absent, the empty join becomes null and the masked source is used instead, which may itself
    // be null.
    val name = p.payer?.let { listOfNotNull(it.name, it.bank).joinToString(" · ").ifEmpty { null } }
    return name ?: p.sourceMasked
}

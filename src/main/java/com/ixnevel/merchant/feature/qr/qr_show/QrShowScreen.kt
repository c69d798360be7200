/*
 * Renders the payment screen for a dynamic QR code: a top bar, then loadable content that shows
 * either the waiting view with the scannable code or a hosted expired state, followed by any
 * failure and pending-write notices, with a cancel button pinned below. Every user action leaves
 * only as a QrShowEvent through onEvent, and apart from the remembered scroll position this code
 * keeps no state, so the caller owns QrShowUi. The single state.busy value gates controls: when it
 * is non-null, cancel and send-link are disabled, while the NewCode and Cancel values also feed
 * the expired state's busy flag and the outcome checker's checking flag.
 */
package com.ixnevel.merchant.feature.qr.qr_show

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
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
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.tap.tap_ready.BigAmount
import com.ixnevel.merchant.feature.tap.tap_ready.LinkText
import com.ixnevel.merchant.feature.tap.tap_ready.SecondaryButton
import com.ixnevel.merchant.feature.tap.tap_ready.isPending
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Dynamic QR via the shared QrCodeImage helper.

private const val AMOUNT_SIZE = 36

/**
 * Passed to QrCodeImage as size after conversion to dp, so 192 becomes 192.dp.
 */
private const val QR_SIZE = 192

@Composable
fun QrShowScreen(state: QrShowUi, onEvent: (QrShowEvent) -> Unit) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TopBar(stringResource(R.string.qr_qr_show_title)) { onEvent(QrShowEvent.Back) }
        // The first two lambdas map to Retry and SignIn. The last lambda draws the content and
        // receives the loaded board, so board values are only read inside it.
        LoadableContent(state.loaded, { onEvent(QrShowEvent.Retry) }, { onEvent(QrShowEvent.SignIn) }) { board ->
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // weight(1f) gives the scrolling area all the height left over, which keeps the
                // cancel column below it at the bottom instead of scrolling away.
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    if (state.expired) {
                        // HostedState takes only string values. For example, a ttlMinutes of 15 is
                        // passed as "15", and busy becomes "true" only for QrBusy.NewCode. Actions
                        // other than "new_qr" and "try_tap" are ignored.
                        HostedState(ScreenId.QR_EXPIRED, HostedArgs(
                            values = mapOf(
                                "windowMinutes" to board.ttlMinutes.toString(),
                                "busy" to (state.busy == QrBusy.NewCode).toString())
                        ) { action -> when (action) {
                            "new_qr" -> onEvent(QrShowEvent.NewCode)
                            "try_tap" -> onEvent(QrShowEvent.TryTap)
                            else -> {}
                        } })
                    } else Waiting(board, state, onEvent)
                    // The error is drawn below whichever branch was shown, not in place of it.
                    state.error?.let { ScreenStateView(it, { onEvent(QrShowEvent.Retry) }, { onEvent(QrShowEvent.SignIn) }) }
                    state.result?.let {
                        // UnknownOutcome appears only while the pending write is still pending,
                        // and it shows checking when a cancel is in flight. WriteResultNotice is
                        // drawn for any non-null pending value.
                        if (isPending(it)) UnknownOutcome(OutcomeState(
                            Phase.CHECKING, state.busy == QrBusy.Cancel),
                            { onEvent(QrShowEvent.CheckStatus) })
                        WriteResultNotice(it)
                    }
                }
                // Cancel is hidden once the QR has expired.
                if (!state.expired) Column(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 12.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                ) {
                    // Enabled only when busy is null, so a cancel cannot be sent while any other
                    // operation is running.
                    GhostButton(
                        stringResource(R.string.qr_qr_show_cancel),
                        { onEvent(QrShowEvent.CancelQr) },
                        enabled = state.busy == null,
                    )
                }
            }
        }
    }
}

/**
 * Has no container of its own for most of its children, so they land in the caller's scrolling
 * column and take its 14.dp spacing.
 */
@Composable
private fun Waiting(board: QrBoard, state: QrShowUi,
    onEvent: (QrShowEvent) -> Unit) {
    val c = IxnevelTheme.colors
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(stringResource(R.string.qr_qr_show_scan), color = c.muted,
            style = MaterialTheme.typography.titleSmall)
        BigAmount(amountMinor = board.amountMinor, size = AMOUNT_SIZE)
    }
    // The code sits on a fixed white card regardless of theme.
    Box(Modifier.background(Color.White, RoundedCornerShape(24.dp))
        .border(1.dp, c.line, RoundedCornerShape(24.dp)).padding(16.dp)) {
        // The content description repeats the amount, formatted by formatMinor and forced
        // left-to-right by ltr, so screen readers announce what the code charges.
        QrCodeImage(
            payload = board.qr.payload,
            contentDescription = stringResource(
                R.string.qr_qr_show_code_description,
                formatMinor(board.amountMinor).ltr()
            ),
            size = QR_SIZE.dp
        )
    }
    // Steady status dot beside the expiry time.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.size(10.dp).background(c.ok.content, CircleShape))
        // The expiry time is formatted by LockText.karachiClock and wrapped by ltr so the clock
        // reads correctly inside right-to-left text.
        Text(stringResource(
            R.string.qr_qr_show_waiting,
            LockText.karachiClock(board.qr.expiresAt).ltr()
        ), color = c.ink, fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall)
    }
    Text(stringResource(R.string.qr_qr_show_note), Modifier.fillMaxWidth(), color = c.muted,
        textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top) {
        // The weights of 1.35 and 1 give this button about 57% of the row width (1.35 / 2.35).
        // Unlike send-link, it stays enabled while busy is set.
        SecondaryButton(stringResource(R.string.qr_qr_show_customer),
            { onEvent(QrShowEvent.ShowCustomer) },
            Modifier.weight(1.35f), A2Icons.eye)
        SecondaryButton(stringResource(R.string.qr_qr_show_link),
            { onEvent(QrShowEvent.SendLink) },
            Modifier.weight(1f), IxnevelIcons.link, enabled = state.busy == null)
    }
    // The shop QR link is offered only when board.staticQr is true.
    if (board.staticQr) LinkText(stringResource(R.string.qr_qr_show_shop_qr),
        { onEvent(QrShowEvent.UseShopQr) }, leading = IxnevelIcons.qr)
    // Always shown, so the customer-says-paid path stays reachable while the code is waiting.
    LinkText(stringResource(R.string.qr_qr_show_says_paid),
        { onEvent(QrShowEvent.CustomerSaysPaid) })
}

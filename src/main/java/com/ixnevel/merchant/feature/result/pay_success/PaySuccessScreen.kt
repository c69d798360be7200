/*
 * Renders the result screen shown after a payment succeeds, built entirely from a PaySuccessUi
 * state and reporting every user action back as a PaySuccessEvent through onEvent. The screen
 * splits into a weighted, scrollable body and a fixed footer. LoadableContent wraps the body and
 * supplies the loaded payment detail, and the body then either shows an unknown-outcome view or
 * the full success content. ReceiptRowView and Toast both read state.receipt, so the receipt's
 * Ask, Sending, Sent or Declined value drives the receipt actions and the passive toast together.
 * Private label() helpers turn settlement status and receipt channel values into string resource
 * ids.
 */
package com.ixnevel.merchant.feature.result.pay_success

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentDetailSettlementStatus
import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.qr.qr_show.QrCodeImage
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.tap.tap_ready.BigAmount
import com.ixnevel.merchant.feature.tap.tap_ready.KeyValueRow
import com.ixnevel.merchant.feature.tap.tap_ready.LinkText
import com.ixnevel.merchant.feature.tap.tap_ready.ResultCard
import com.ixnevel.merchant.feature.tap.tap_ready.SecondaryButton
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** FBR invoice QR edge, dp. */
private const val FBR_CODE = 52

/**
 * Payment success: check-mark disc, amount with source and method, transaction id, optional FBR
 * invoice, receipt actions, settlement card and links to the receipt and the transaction.
 */
@Composable
fun PaySuccessScreen(state: PaySuccessUi, onEvent: (PaySuccessEvent) -> Unit) {
    // The outer column holds two children in order: the weighted body box and the footer buttons.
    // Because the box takes the leftover height, the footer stays at the bottom of the screen
    // however long or short the body is.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box all height not used by the footer. Its child scrolls inside
        // that space rather than pushing the footer off screen.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Retry and SignIn from the loading or error states are routed to the same events used
            // by the inline failure view further down. The content lambda receives the loaded
            // value, which supplies detail, sourceMasked and completedAt.
            LoadableContent(
                state = state.loaded,
                onRetry = { onEvent(PaySuccessEvent.Retry) },
                onSignIn = { onEvent(PaySuccessEvent.SignIn) },
            ) { loaded ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // An unknown outcome replaces the whole success content.
                    val unknown = state.unknown
                    // The unknown check comes first, so the early return below skips the toast,
                    // disc, amount, invoice, receipt row, settlement card, links and failure view.
                    // The retry here sends CheckStatus rather than Retry.
                    if (unknown != null) {
                        UnknownOutcome(unknown, { onEvent(PaySuccessEvent.CheckStatus) })
                        // Returning from the Column lambda only ends this scroll column's content.
                        // The footer column is outside the Box, so New payment and Home still show
                        // with an unknown outcome.
                        return@Column
                    }
                    // The toast shows only for a sent receipt while the state asks for it.
                    val toast = (state.receipt as? ReceiptRow.Sent)?.takeIf { state.toast }
                    // For example, a Sent receipt with state.toast false gives null and no toast,
                    // and an Ask or Sending receipt gives null whatever state.toast holds.
                    if (toast != null) Toast(toast)

                    // The 96 dp disc uses the ok container colour behind a 44 dp check tinted with
                    // the ok content colour.
                    Box(
                        modifier = Modifier
                            .size(96.dp)
                            .background(IxnevelTheme.colors.ok.container, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon has a null content description, so accessibility services skip
                        // it and the heading below carries the meaning.
                        Icon(
                            IxnevelIcons.check,
                            /* contentDescription = */ null,
                            modifier = Modifier.size(44.dp),
                            tint = IxnevelTheme.colors.ok.content,
                        )
                    }
                    Text(
                        text = stringResource(R.string.result_pay_success_heading),
                        style = MaterialTheme.typography.headlineMedium,
                        color = IxnevelTheme.colors.ink,
                        textAlign = TextAlign.Center,
                    )
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The amount is passed in minor units straight from the payment detail;
                        // any formatting happens inside BigAmount.
                        BigAmount(loaded.detail.amountMinor)
                        // Names the masked source where present; otherwise the method label alone.
                        val methodLabel = stringResource(loaded.detail.method.label())
                        // For example, a sourceMasked tail of "1234" fills the first slot of
                        // result_pay_success_source_method, with the method label as the second. A
                        // null tail leaves sourceLine as the bare method label.
                        val sourceLine = loaded.sourceMasked?.let { tail ->
                            stringResource(R.string.result_pay_success_source_method, tail, methodLabel)
                        } ?: methodLabel
                        Text(
                            text = sourceLine,
                            style = MaterialTheme.typography.titleSmall,
                            color = IxnevelTheme.colors.muted,
                            textAlign = TextAlign.Center,
                        )
                        // Shows the id alone when the completion time is absent or cannot be rendered.
                        val txRendered = loaded.completedAt?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
                        // Any exception from LockText.karachiClock is caught by runCatching and
                        // turned into null, so a bad timestamp falls back to the id-only string
                        // instead of crashing composition. Both the id and the rendered time pass
                        // through ltr before being placed into the string.
                        val transactionLine = if (txRendered != null) {
                            stringResource(R.string.result_pay_success_transaction_at, ltr(loaded.detail.paymentId), ltr(txRendered))
                        } else {
                            stringResource(R.string.result_pay_success_transaction, ltr(loaded.detail.paymentId))
                        }
                        Text(
                            text = transactionLine,
                            style = MaterialTheme.typography.bodySmall,
                            color = IxnevelTheme.colors.muted,
                            textAlign = TextAlign.Center,
                        )
                    }
                    // FBR invoice QR — rendered only when the payment detail carries an invoice.
                    val invoice = loaded.detail.fbrInvoice
                    // A null fbrInvoice drops the whole card. When present, the invoice number and
                    // the QR payload both come from the same invoice object.
                    if (invoice != null) {
                        ResultCard(modifier = Modifier.padding(vertical = 6.dp)) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The text column takes weight(1f) so it absorbs the remaining
                                // width and the QR keeps its fixed edge at the row's end.
                                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                    Text(
                                        text = stringResource(R.string.result_pay_success_fbr),
                                        style = MaterialTheme.typography.labelMedium,
                                        color = IxnevelTheme.colors.muted,
                                    )
                                    // The invoice number is passed through ltr and set in a
                                    // monospace font.
                                    Text(
                                        text = ltr(invoice.number),
                                        style = MaterialTheme.typography.titleSmall,
                                        fontFamily = FontFamily.Monospace,
                                        color = IxnevelTheme.colors.ink,
                                    )
                                }
                                // FBR_CODE.dp gives the QR a 52 dp edge, and the QR payload is
                                // used exactly as the wire delivered it.
                                QrCodeImage(
                                    payload = invoice.qrPayload,
                                    contentDescription = stringResource(R.string.result_pay_success_fbr_code),
                                    size = FBR_CODE.dp,
                                )
                            }
                        }
                    }
                    // The whole state is passed in, not just the receipt row, and the receipt view
                    // decides its own layout from state.receipt.
                    ReceiptRowView(state = state, onEvent = onEvent)
                    val settlement = loaded.detail.settlement
                    // Both conditions must hold. With showPayout false the card is hidden even
                    // when a settlement exists, and with a null settlement it is hidden even when
                    // showPayout is true.
                    if (state.showPayout && settlement != null) {
                        ResultCard {
                            // The status row always shows when the card does; its text comes from
                            // the settlement status label() mapping below.
                            KeyValueRow(
                                label = stringResource(R.string.result_pay_success_settlement),
                                value = stringResource(settlement.status.label()),
                            )
                            // The arrival row appears only when the wire sends its text.
                            settlement.reachesBankText?.let { reachesBank ->
                                KeyValueRow(
                                    label = stringResource(R.string.result_pay_success_reaches_bank),
                                    value = reachesBank,
                                )
                            }
                        }
                    }
                    // The two links share one centred row with no spacing between them, each with
                    // its own leading icon.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        LinkText(
                            text = stringResource(R.string.result_pay_success_view_receipt),
                            onClick = { onEvent(PaySuccessEvent.ViewReceipt) },
                            leading = IxnevelIcons.receipt,
                        )
                        LinkText(
                            text = stringResource(R.string.result_pay_success_view_transaction),
                            onClick = { onEvent(PaySuccessEvent.ViewTransaction) },
                            leading = IxnevelIcons.list,
                        )
                    }
                    // Unlike the unknown outcome, a failure is appended below the success content
                    // rather than replacing it, and it reuses the Retry and SignIn events.
                    state.state?.let { failure ->
                        ScreenStateView(failure, onRetry = { onEvent(PaySuccessEvent.Retry) }, onSignIn = { onEvent(PaySuccessEvent.SignIn) })
                    }
                }
            }
        }
        // The footer is always composed, whatever the loaded, unknown or failure state.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The primary button starts another payment through NewPayment. The ghost button below
            // only sends Home.
            IxnevelButton(
                text = stringResource(R.string.result_pay_success_another),
                onClick = { onEvent(PaySuccessEvent.NewPayment) },
                modifier = Modifier.fillMaxWidth(),
            )
            GhostButton(
                text = stringResource(R.string.result_pay_success_home),
                onClick = { onEvent(PaySuccessEvent.Home) },
            )
        }
    }
}

/**
 * Maps each settlement status to its label resource. Unknown reuses the pending string, so an
 * unrecognised wire value reads the same as Pending.
 */
private fun PaymentDetailSettlementStatus.label(): Int = when (this) {
    PaymentDetailSettlementStatus.Pending -> R.string.result_pay_success_settlement_pending
    PaymentDetailSettlementStatus.Processing -> R.string.result_pay_success_settlement_processing
    PaymentDetailSettlementStatus.Settled -> R.string.result_pay_success_settlement_settled
    PaymentDetailSettlementStatus.NotSettled -> R.string.result_pay_success_settlement_not_settled
    PaymentDetailSettlementStatus.Unknown -> R.string.result_pay_success_settlement_pending
}

/**
 * Maps a receipt channel to the wording used in the toast and the sent stripe. Email has its own
 * string even though the Ask row offers no email button. Unknown reuses the SMS string.
 */
private fun ReceiptsChannel.label(): Int = when (this) {
    ReceiptsChannel.Sms -> R.string.result_pay_success_via_sms
    ReceiptsChannel.Whatsapp -> R.string.result_pay_success_via_whatsapp
    ReceiptsChannel.Email -> R.string.result_pay_success_via_email
    ReceiptsChannel.Unknown -> R.string.result_pay_success_via_sms
}

/** Passive live-region toast for a sent receipt: announced politely, never focused. */
@Composable
private fun Toast(sent: ReceiptRow.Sent) {
    // The polite live region lets screen readers announce the toast when it appears without moving
    // focus to it. The rounded surface background is drawn before the padding, so it covers the
    // padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(18.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .semantics { liveRegion = LiveRegionMode.Polite },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The check icon has no content description because the title text beside it states the
        // outcome.
        Icon(
            IxnevelIcons.check,
            /* contentDescription = */ null,
            modifier = Modifier.size(24.dp),
            tint = IxnevelTheme.colors.ok.content,
        )
        // weight(1f) lets the text column fill the width left after the icon, so long destinations
        // wrap instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.result_pay_success_toast),
                style = MaterialTheme.typography.titleSmall,
                color = IxnevelTheme.colors.ink,
            )
            Text(
                // The channel name and the marked destination are argument slots of one string.
                text = stringResource(R.string.result_pay_success_toast_to, stringResource(sent.channel.label()), ltr(sent.destination)),
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
            )
        }
    }
}

/**
 * The receipt row, one layout per [ReceiptRow] state.
 */
@Composable
private fun ReceiptRowView(state: PaySuccessUi, onEvent: (PaySuccessEvent) -> Unit) {
    // Each receipt state has its own branch. Declined is matched by value rather than by type,
    // while Ask, Sending and Sent are type checks that give typed access to the row's fields.
    when (val row = state.receipt) {
        is ReceiptRow.Ask -> Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The three buttons share the row in equal thirds. SMS and WhatsApp send SendReceipt
            // with the chosen channel, while the third declines through NoReceipt.
            SecondaryButton(stringResource(R.string.result_pay_success_sms), onClick = { onEvent(PaySuccessEvent.SendReceipt(ReceiptsChannel.Sms)) }, modifier = Modifier.weight(1f))
            SecondaryButton(stringResource(R.string.result_pay_success_whatsapp), onClick = { onEvent(PaySuccessEvent.SendReceipt(ReceiptsChannel.Whatsapp)) }, modifier = Modifier.weight(1f))
            SecondaryButton(stringResource(R.string.result_pay_success_no_receipt), onClick = { onEvent(PaySuccessEvent.NoReceipt) }, modifier = Modifier.weight(1f))
        }
        // A spinner and plain words replace the buttons while a send is in flight.
        is ReceiptRow.Sending -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 20 dp spinner with a 2 dp stroke; the 48 dp minimum row height keeps the row about
            // as tall as the button row it replaces.
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            Text(
                text = stringResource(R.string.result_pay_success_sending),
                modifier = Modifier.padding(start = 10.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
        }
        // Sent — the success stripe; auto-sent receipts use their own wording.
        is ReceiptRow.Sent -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .background(IxnevelTheme.colors.ok.container, RoundedCornerShape(14.dp))
                .padding(horizontal = 14.dp)
                .semantics { liveRegion = LiveRegionMode.Polite },
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The check icon is decorative here too, and the live region on the row lets the sent
            // wording be announced politely.
            Icon(IxnevelIcons.check, /* contentDescription = */ null, modifier = Modifier.size(18.dp), tint = IxnevelTheme.colors.ok.content)
            // row.auto only picks which string is used. Both strings take the same two arguments:
            // the channel label and the destination passed through ltr.
            Text(
                text = stringResource(
                    if (row.auto) R.string.result_pay_success_sent_auto else R.string.result_pay_success_sent,
                    stringResource(row.channel.label()),
                    ltr(row.destination),
                ),
                style = MaterialTheme.typography.labelMedium,
                color = IxnevelTheme.colors.ink,
            )
        }
        // Declined — the receipt can still be sent through the link.
        ReceiptRow.Declined -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The muted text and the link sit centred together, 8 dp apart.
            Text(
                text = stringResource(R.string.result_pay_success_none_sent),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
            // SendOne is its own event, separate from SendReceipt, so no channel is attached at
            // this point.
            LinkText(
                text = stringResource(R.string.result_pay_success_send_one),
                onClick = { onEvent(PaySuccessEvent.SendOne) },
            )
        }
    }
}

/*
 * Renders the result of sending a receipt: either a "no receipt" notice or a success summary with
 * the receipt reference and amount. The screen keeps no state of its own; everything it shows
 * comes from ReceiptSentUi, and every tap leaves as a ReceiptSentEvent through onEvent for the
 * caller to handle. The whether-sent decision rests entirely on loaded.send being null or not, and
 * it drives both the actions slot and the content slot. The private mappers below turn the
 * kind, channel and language enums into string resource ids, which stringResource then resolves
 * inside the hero text.
 */
package com.ixnevel.merchant.feature.receipts.receipt_sent

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import com.ixnevel.merchant.core.net.gen.ReceiptsKind
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.feature.result.result_kit.Fact
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The receipt-sent screen.
 *
 * The masked contact, kind, channel, language and the platform `receiptId`
 * are facts displayed as-is. A resend or contact change is requested with
 * [ReceiptSentEvent.ResendOrChange].
 */
@Composable
fun ReceiptSentScreen(
    state: ReceiptSentUi,
    onEvent: (ReceiptSentEvent) -> Unit,
) {
    // The wrapper is handed state.loaded and turns its retry and sign-in prompts into Retry and
    // SignIn events; the trailing lambda receives the loaded value that the rest of the screen
    // reads.
    LoadableContent(
        state = state.loaded,
        onRetry = { onEvent(ReceiptSentEvent.Retry) },
        onSignIn = { onEvent(ReceiptSentEvent.SignIn) },
    ) { loaded ->
        val send = loaded.send
        // The Home ghost button sits after the when, so it is emitted for every kind and also when
        // send is null, and the page always offers a way out.
        ResultPage(
            // The primary action depends on the receipt kind.
            actions = {
                when (send?.kind) {
                    // No receipt: no primary action.
                    null -> {}
                    // A refund goes back to the transaction.
                    ReceiptsKind.Refund -> IxnevelButton(
                        text = stringResource(R.string.receipts_receipt_sent_back_to_transaction),
                        onClick = { onEvent(ReceiptSentEvent.BackToTransaction) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // A decline offers another card.
                    ReceiptsKind.Declined -> IxnevelButton(
                        text = stringResource(R.string.receipts_receipt_sent_another_card),
                        onClick = { onEvent(ReceiptSentEvent.TryAnotherCard) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Sale/Reversal (and an unrecognised kind) start another
                    // payment.
                    ReceiptsKind.Sale, ReceiptsKind.Reversal, ReceiptsKind.Unknown -> IxnevelButton(
                        text = stringResource(R.string.receipts_receipt_sent_another),
                        onClick = { onEvent(ReceiptSentEvent.AnotherPayment) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                GhostButton(
                    text = stringResource(R.string.result_pay_timeout_home),
                    onClick = { onEvent(ReceiptSentEvent.Home) },
                )
            },
            content = {
                if (send == null) {
                    // No receipt was sent.
                    ResultHero(
                        tone = IxnevelTheme.colors.info,
                        icon = IxnevelIcons.receipt,
                        title = stringResource(R.string.receipts_receipt_sent_none_title),
                        body = stringResource(R.string.receipts_receipt_sent_none_text),
                    )
                } else {
                    // Sent — a success hero: channel, language and the masked
                    // destination are rendered verbatim; the kind picks the title.
                    ResultHero(
                        tone = IxnevelTheme.colors.ok,
                        icon = IxnevelIcons.check,
                        title = stringResource(titleOf(send.kind)),
                        body = stringResource(
                            R.string.receipts_receipt_sent_text,
                            stringResource(channelOf(send.channel)),
                            stringResource(languageOf(send.language)),
                            // The masked destination is isolated as LTR text
                            // so it can't reorder inside an RTL sentence.
                            send.maskedDestination.ltr(),
                        ),
                    )
                    // The facts card appears only in the sent branch, so a missing receipt never
                    // shows an empty reference or amount.
                    FactsCard {
                        // Transaction reference, in monospace.
                        Fact(
                            label = stringResource(
                                if (send.kind == ReceiptsKind.Sale) {
                                    // Only a Sale labels its id as a transaction; Refund,
                                    // Reversal, Declined and Unknown all fall to the reference
                                    // label. For example, a Refund's receiptId is shown under the
                                    // reference label.
                                    R.string.receipts_receipt_sent_transaction
                                } else {
                                    // In every branch the value is still send.receiptId, shown in
                                    // monospace; only the label differs.
                                    R.string.receipts_receipt_sent_reference
                                },
                            ),
                            value = send.receiptId,
                            mono = true,
                        )
                        // Without an amount, show the unknown-amount text
                        // rather than an invented total.
                        val paymentAmount = loaded.amountMinor
                        // amountMinor is read from the loaded data, not from send. A zero amount
                        // is non-null, so it is formatted like any other amount; only null
                        // switches to the unknown text.
                        Fact(
                            label = stringResource(R.string.receipts_receipt_sent_amount),
                            value = if (paymentAmount != null) {
                                // formatMinor is given the amount in minor units as stored, with
                                // no scaling done here.
                                formatMinor(paymentAmount)
                            } else {
                                // This string replaces the amount value in the same Fact row, so
                                // the row and its label stay in place when the amount is absent.
                                stringResource(R.string.receipts_receipt_sent_amount_unknown)
                            },
                        )
                    }
                    // Resend or change the contact — a centred borderless
                    // TextButton.
                    TextButton(
                        onClick = { onEvent(ReceiptSentEvent.ResendOrChange) },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The button already fills the width, and centring the text keeps the
                        // label in the middle of that full-width area.
                        Text(
                            text = stringResource(R.string.receipts_receipt_sent_change_contact),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            },
        )
    }
}

/** Hero title per receipt kind. Sale/Reversal/unknown share the sent title. */
private fun titleOf(kind: ReceiptsKind): Int = when (kind) {
    // The when is an expression body with no else branch, so adding a new ReceiptsKind causes a
    // compile error here until it is mapped.
    ReceiptsKind.Sale, ReceiptsKind.Reversal -> R.string.receipts_receipt_sent_title
    ReceiptsKind.Refund -> R.string.receipts_receipt_sent_title_refund
    ReceiptsKind.Declined -> R.string.receipts_receipt_sent_title_declined
    // Unknown reuses the generic sent title, matching the primary action, which also treats
    // Unknown like Sale and Reversal.
    ReceiptsKind.Unknown -> R.string.receipts_receipt_sent_title
}

/** A stored channel as a user-facing noun, never the raw enum. */
private fun channelOf(c: ReceiptsChannel): Int = when (c) {
    // The when is exhaustive with no else branch, so every channel must name its own phrase; a new
    // channel value will not compile until it is added here.
    ReceiptsChannel.Sms -> R.string.receipts_receipt_sent_via_sms
    ReceiptsChannel.Whatsapp -> R.string.receipts_receipt_sent_via_whatsapp
    ReceiptsChannel.Email -> R.string.receipts_receipt_sent_via_email
    // An unrecognised channel still yields readable wording, so the description sentence is always
    // filled.
    ReceiptsChannel.Unknown -> R.string.receipts_receipt_sent_via_other
}

/** A stored language as a user-facing noun, never the raw enum. */
private fun languageOf(l: ReceiptsLanguage): Int = when (l) {
    // The when is exhaustive with no else branch, in the same way as the channel mapping above.
    ReceiptsLanguage.En -> R.string.receipts_receipt_sent_lang_en
    ReceiptsLanguage.Ur -> R.string.receipts_receipt_sent_lang_ur
    ReceiptsLanguage.Both -> R.string.receipts_receipt_sent_lang_both
    // An unrecognised language maps to a neutral phrase instead of leaving a blank inside the
    // sentence.
    ReceiptsLanguage.Unknown -> R.string.receipts_receipt_sent_lang_other
}

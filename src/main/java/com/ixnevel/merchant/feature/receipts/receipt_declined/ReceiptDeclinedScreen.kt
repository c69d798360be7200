/*
 * Renders a receipt for a debit that was declined or reversed, driven entirely by a
 * ReceiptDeclinedUi state and reporting every user action back as a ReceiptDeclinedEvent. The
 * screen function reads the loaded document once for the top bar title, then hands the same load
 * state to LoadableContent, which draws the receipt body only when it is ready. The body stacks a
 * scrollable receipt card above a pinned row of send and download buttons. Two private helpers
 * pick the reference text and the neutral pill tone, and Pill draws the status chip.
 */
package com.ixnevel.merchant.feature.receipts.receipt_declined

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsDocumentKind
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.result.result_kit.Fact
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.Instant

/**
 * A declined (or reversed) debit: the shop letterhead with the amount and a status
 * pill, struck red for a decline and neutral for a reversal, followed by the card,
 * date and reference facts and the send / download actions.
 */
@Composable
fun ReceiptDeclinedScreen(state: ReceiptDeclinedUi, onEvent: (ReceiptDeclinedEvent) -> Unit) {
    val language = appLanguage()
    // Null unless the load has reached Ready, so while loading or after an error the title falls
    // back to the generic string below.
    val document = (state.loaded as? Loadable.Ready)?.value?.doc
    // Only Reversal and Declined get their own titles; a null document or any other kind uses the
    // generic title.
    val title = when (document?.kind) {
        ReceiptsDocumentKind.Reversal -> R.string.receipts_receipt_declined_title_reversal
        ReceiptsDocumentKind.Declined -> R.string.receipts_receipt_declined_title_declined
        else -> R.string.receipts_receipt_declined_title
    }
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar sits outside LoadableContent, so Back works in every load state, including
        // errors.
        TopBar(stringResource(title), onBack = { onEvent(ReceiptDeclinedEvent.Back) })
        // LoadableContent draws the loading, retry and sign-in states itself and calls the
        // trailing lambda only with the ready value. Its weight(1f) gives it all the height left
        // under the top bar.
        LoadableContent(
            state = state.loaded,
            onRetry = { onEvent(ReceiptDeclinedEvent.Retry) },
            onSignIn = { onEvent(ReceiptDeclinedEvent.SignIn) },
            modifier = Modifier.weight(1f),
        ) { slip ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val doc = slip.doc
                // weight(1f) lets this part scroll while the button column below stays fixed at
                // the bottom of the screen.
                Column(
                    modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    FactsCard {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Text(
                                doc.shop.name,
                                style = MaterialTheme.typography.titleMedium,
                                textAlign = TextAlign.Center,
                            )
                            Text(
                                doc.shop.address,
                                style = MaterialTheme.typography.bodySmall,
                                color = IxnevelTheme.colors.muted,
                                textAlign = TextAlign.Center,
                            )
                            // amountMinor is passed to AmountText unchanged.
                            AmountText(doc.amountMinor, style = MaterialTheme.typography.headlineLarge)
                            // Only a Reversal gets the neutral tone; Declined and every other kind
                            // get the bad tone.
                            Pill(
                                text = doc.statusLabel,
                                tone =
                                    if (doc.kind == ReceiptsDocumentKind.Reversal) {
                                        neutral()
                                    } else {
                                        IxnevelTheme.colors.bad
                                    },
                            )
                        }
                        Fact(label = stringResource(R.string.receipts_receipt_declined_card), value = doc.sourceMasked)
                        // Instant.parse needs occurredAt as an ISO-8601 instant in UTC, for
                        // example "...T10:30:00Z", and throws while composing if the text is in
                        // any other form. KarachiTime then formats it in the app language.
                        Fact(
                            label = stringResource(R.string.receipts_receipt_declined_date),
                            value = KarachiTime.dateTime(Instant.parse(doc.occurredAt), language),
                            last = true,
                        )
                        // Monospace and selectable, so a user can copy the reference exactly.
                        SelectionContainer {
                            Fact(
                                label = stringResource(R.string.receipts_receipt_declined_reference),
                                value = reference(doc),
                                mono = true,
                            )
                        }
                    }
                    Text(
                        doc.note,
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // downloadFailed comes from the outer state, not the ready value, so a failed
                    // download shows without reloading the document.
                    if (state.downloadFailed) {
                        Text(
                            stringResource(R.string.receipts_receipt_declined_download_failed),
                            style = MaterialTheme.typography.bodySmall,
                            color = IxnevelTheme.colors.bad.content,
                        )
                    }
                }
                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The label switches to the sent string once slip.sent is true, but the button
                    // stays clickable, so each tap sends another Send event.
                    IxnevelButton(
                        text =
                            stringResource(
                                if (slip.sent) R.string.receipts_receipt_declined_sent else R.string.receipts_receipt_declined_send,
                            ),
                        onClick = { onEvent(ReceiptDeclinedEvent.Send) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Only Download is disabled while state.busy is true; Send has no busy guard.
                    GhostButton(
                        text = stringResource(R.string.receipts_receipt_declined_download),
                        onClick = { onEvent(ReceiptDeclinedEvent.Download) },
                        enabled = !state.busy,
                    )
                }
            }
        }
    }
}

/** The bank reference when present, otherwise the transaction id. */
private fun reference(doc: ReceiptsDocument): String = doc.reference ?: doc.transactionId

/** Neutral tone used for a reversal's status pill. */
@Composable
private fun neutral() =
    Tone(
        content = IxnevelTheme.colors.muted,
        container = IxnevelTheme.colors.soft,
    )

/** A rounded status chip: a small dot followed by the label, both in the tone's content colour. */
@Composable
private fun Pill(text: String, tone: Tone) {
    // heightIn keeps the pill at least 24dp tall, and CircleShape on the background rounds both
    // ends fully at any label width.
    Row(
        modifier =
            Modifier
                .heightIn(min = 24.dp)
                .background(tone.container, CircleShape)
                .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 6dp dot in the content colour, spaced 6dp from the label by the row arrangement.
        Box(Modifier.size(6.dp).background(tone.content, CircleShape))
        Text(text, color = tone.content, style = MaterialTheme.typography.labelMedium)
    }
}

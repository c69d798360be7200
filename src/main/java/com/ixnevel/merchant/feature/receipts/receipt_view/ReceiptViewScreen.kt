/*
 * Draws the receipt detail screen from a ReceiptViewUi: a top bar, then a loadable area whose
 * loaded view holds the receipt document. That area has a scrolling body and a button strip pinned
 * below it. The body shows a card with the shop, amount, status and receipt facts, then the note,
 * an optional FBR invoice card and an optional download error. Screen flags like downloadFailed
 * and busy come from the outer state. The receipt itself and the sent marker come from the loaded
 * view that LoadableContent passes in.
 */
package com.ixnevel.merchant.feature.receipts.receipt_view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.result.result_kit.Fact
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.Instant

/**
 * Paper receipt — hero (shop / amount / status), the receipt facts and the FBR invoice. Renders
 * [state] only; user actions go out through [onEvent].
 */
@Composable
fun ReceiptViewScreen(
    state: ReceiptViewUi,
    onEvent: (ReceiptViewEvent) -> Unit,
) {
    // Read once per composition and used only to format the receipt date and time below.
    val language: AppLanguage = appLanguage()
    // systemBarsPadding keeps the top bar and the bottom buttons clear of the status and
    // navigation bars.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        TopBar(title = stringResource(R.string.receipts_receipt_view_title), onBack = { onEvent(ReceiptViewEvent.Back) })
        // LoadableContent receives the loaded state and two lambdas that emit Retry and SignIn.
        // The content block receives the loaded view. weight(1f) gives this area all the height
        // left under the top bar.
        LoadableContent(state.loaded, { onEvent(ReceiptViewEvent.Retry) }, { onEvent(ReceiptViewEvent.SignIn) }, Modifier.weight(1f)) { view ->
            val doc = view.doc
            Column(Modifier.fillMaxSize()) {
                // weight(1f) makes this column take the leftover height and scroll inside it, so
                // the button column after it stays fixed at the bottom however long the receipt
                // is.
                Column(
                    Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    FactsCard {
                        Column(
                            Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Text(doc.shop.name, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
                            Text(
                                doc.shop.address,
                                style = MaterialTheme.typography.bodySmall,
                                color = IxnevelTheme.colors.muted,
                                textAlign = TextAlign.Center,
                            )
                            AmountText(doc.amountMinor, style = MaterialTheme.typography.headlineLarge)
                            Text(doc.statusLabel, style = MaterialTheme.typography.labelLarge, color = IxnevelTheme.colors.ok.content)
                        }
                        Fact(stringResource(R.string.receipts_receipt_view_paid_with), doc.paidWith)
                        Fact(stringResource(R.string.receipts_receipt_view_source), doc.sourceMasked)
                        // Instant.parse needs occurredAt in ISO-8601 instant form. KarachiTime
                        // then formats it for the current app language.
                        Fact(
                            stringResource(R.string.receipts_receipt_view_date),
                            KarachiTime.dateTime(Instant.parse(doc.occurredAt), language),
                        )
                        // Exactly one fact in this card is marked last: whichever of transaction,
                        // authorisation or terminal comes at the end. For example, with an
                        // authorisation and no terminal, the transaction gets last = false and the
                        // authorisation gets last = true. With neither, the transaction is last.
                        Fact(
                            stringResource(R.string.receipts_receipt_view_txn),
                            doc.transactionId,
                            mono = true,
                            last = doc.authorisation == null && doc.terminal == null,
                        )
                        // Shown only when the receipt carries an authorisation. It counts as last
                        // only if no terminal row follows.
                        doc.authorisation?.let {
                            Fact(stringResource(R.string.receipts_receipt_view_auth), it, mono = true, last = doc.terminal == null)
                        }
                        doc.terminal?.let {
                            // The terminal row is always the final fact when present. Its value
                            // fills the terminal_value string resource with the model and tid.
                            Fact(
                                stringResource(R.string.receipts_receipt_view_terminal),
                                stringResource(R.string.receipts_receipt_view_terminal_value, it.model, it.tid),
                                mono = true,
                                last = true,
                            )
                        }
                    }

                    // The note is shown for every receipt, centred under the facts card.
                    Text(
                        doc.note,
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )

                    // The FBR card appears only when the receipt has FBR data. Without it, nothing
                    // takes its place.
                    doc.fbr?.let { fbr ->
                        FactsCard {
                            Row(
                                Modifier.fillMaxWidth().padding(vertical = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                    Text(
                                        stringResource(R.string.receipts_receipt_view_fbr),
                                        style = MaterialTheme.typography.labelMedium,
                                        color = IxnevelTheme.colors.muted,
                                    )
                                    // The invoice number goes through ltr and is set in a
                                    // monospace font, like the other identifier facts.
                                    Text(ltr(fbr.invoiceNo), style = MaterialTheme.typography.bodyMedium, fontFamily = FontFamily.Monospace)
                                }
                                // The QR shown is the fixed IxnevelIcons.qr icon, not an image
                                // built from the invoice number. The string resource is its
                                // content description.
                                Icon(IxnevelIcons.qr, stringResource(R.string.receipts_receipt_view_fbr_qr), Modifier.size(44.dp))
                            }
                        }
                    }

                    // The download error is part of the scrolling body, so it shows below the FBR
                    // card rather than next to the buttons.
                    if (state.downloadFailed) {
                        Text(
                            stringResource(R.string.receipts_receipt_view_download_failed),
                            style = MaterialTheme.typography.bodySmall,
                            color = IxnevelTheme.colors.bad.content,
                        )
                    }
                }

                // This column sits outside the scrolling column, so Share and Download stay
                // visible at all times.
                Column(
                    Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The label switches to the sent text once view.sent is non-null. The click
                    // still emits Share in both cases, so sharing can be repeated.
                    IxnevelButton(
                        text = stringResource(
                            if (view.sent != null) R.string.receipts_receipt_view_sent else R.string.receipts_receipt_view_share,
                        ),
                        onClick = { onEvent(ReceiptViewEvent.Share) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Only Download is disabled while state.busy is true. The Share button above
                    // has no busy check.
                    GhostButton(
                        stringResource(R.string.receipts_receipt_view_download),
                        { onEvent(ReceiptViewEvent.Download) },
                        enabled = !state.busy,
                    )
                }
            }
        }
    }
}

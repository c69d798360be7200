/*
 * Renders the receipt-sending form from a ReceiptSendUi value and reports every user action as a
 * ReceiptSendEvent through one onEvent callback, keeping no state of its own. A top bar and
 * LoadableContent wrap the body, and the body gets the loaded ReceiptsDocument as doc. A scrolling
 * column holds the channel chips, destination field, language chips, remember checkbox and a
 * preview built from doc, while a fixed column below holds Send and Download. Chip selection,
 * field text and checkbox state are all read back from state, so nothing changes on screen until
 * the event handler produces a new state.
 */
package com.ixnevel.merchant.feature.receipts.receipt_send

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.result.result_kit.Fact
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

/**
 * Receipt send screen: channel, destination, language and remember, with a preview of the receipt.
 * The receipt can also be downloaded instead of sent.
 */
@Suppress("LongMethod")
@Composable
fun ReceiptSendScreen(
  state: ReceiptSendUi,
  onEvent: (ReceiptSendEvent) -> Unit,
) {
  // systemBarsPadding keeps the top bar and the bottom actions clear of the status and navigation
  // bars.
  Column(
    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding(),
  ) {
    TopBar(
      title = stringResource(R.string.receipts_receipt_send_title),
      onBack = { onEvent(ReceiptSendEvent.Close) },
    )
    // weight(1f) gives this area all height left after the top bar; retry and sign-in are
    // forwarded as events rather than handled here.
    LoadableContent(
      state = state.loaded,
      onRetry = { onEvent(ReceiptSendEvent.Retry) },
      onSignIn = { onEvent(ReceiptSendEvent.SignIn) },
      modifier = Modifier.weight(1f),
    ) { doc ->
      Column(Modifier.fillMaxSize()) {
        // weight(1f) comes before verticalScroll so this column takes only the leftover height and
        // the action column below keeps its own size; padding comes after the scroll, so it
        // scrolls with the content.
        Column(
          modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
          verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
          Text(
            stringResource(R.string.receipts_receipt_send_by),
            style = MaterialTheme.typography.titleSmall,
          )
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ChannelChip(
              ReceiptsChannel.Sms,
              stringResource(R.string.receipts_receipt_send_sms),
              state,
              onEvent,
            )
            ChannelChip(
              ReceiptsChannel.Email,
              stringResource(R.string.receipts_receipt_send_email),
              state,
              onEvent,
            )
            ChannelChip(
              ReceiptsChannel.Whatsapp,
              stringResource(R.string.receipts_receipt_send_whatsapp),
              state,
              onEvent,
            )
          }

          // Every channel other than Email counts as a phone number. For example, Whatsapp gets
          // the mobile label, the "+92" prefix and the phone keyboard, just like Sms.
          val isEmail = state.channel == ReceiptsChannel.Email
          // The field is controlled: it shows state.destination, and each keystroke is only sent
          // as a Destination event. Any problem, including FAILED or DOWNLOAD_FAILED, shows its
          // message under the field, but only INVALID_DESTINATION turns the field to its error
          // colour.
          OutlinedTextField(
            value = state.destination,
            onValueChange = { onEvent(ReceiptSendEvent.Destination(it)) },
            label = {
              Text(
                stringResource(
                  if (isEmail) {
                    R.string.receipts_receipt_send_email_address
                  } else {
                    R.string.receipts_receipt_send_mobile
                  },
                ),
              )
            },
            // Phone destinations get a prefix; e-mail addresses none.
            prefix = if (isEmail) null else {{ Text("+92") }},
            supportingText = state.problem?.let { { Text(stringResource(problemText(it))) } },
            isError = state.problem == SendProblem.INVALID_DESTINATION,
            keyboardOptions =
              KeyboardOptions(
                keyboardType = if (isEmail) KeyboardType.Email else KeyboardType.Phone,
              ),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
          )

          Text(
            stringResource(R.string.receipts_receipt_send_language),
            style = MaterialTheme.typography.titleSmall,
          )
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The language chips work like the channel chips: one is selected when state.language
            // equals it, and a click sends a Language event.
            LanguageChip(
              ReceiptsLanguage.En,
              stringResource(R.string.receipts_receipt_send_lang_en),
              state,
              onEvent,
            )
            LanguageChip(
              ReceiptsLanguage.Ur,
              stringResource(R.string.receipts_receipt_send_lang_ur),
              state,
              onEvent,
            )
            LanguageChip(
              ReceiptsLanguage.Both,
              stringResource(R.string.receipts_receipt_send_lang_both),
              state,
              onEvent,
            )
          }
          // An SMS in a language other than English gets an extra note.
          if (state.language != ReceiptsLanguage.En && state.channel == ReceiptsChannel.Sms) {
            // The note appears for Ur and for Both, but only when Sms is chosen; Email and
            // Whatsapp never show it.
            Text(
              stringResource(R.string.receipts_receipt_send_sms_note),
              style = MaterialTheme.typography.bodySmall,
              color = IxnevelTheme.colors.muted,
            )
          }

          Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
          ) {
            // The box shows state.remember, and a toggle sends the new value in a Remember event.
            Checkbox(
              checked = state.remember,
              onCheckedChange = { onEvent(ReceiptSendEvent.Remember(it)) },
            )
            Text(
              stringResource(R.string.receipts_receipt_send_remember),
              style = MaterialTheme.typography.bodyMedium,
            )
          }

          // The preview sits inside the scrolling column, so a long preview scrolls instead of
          // pushing the actions off screen.
          Preview(doc)
        }

        // The actions sit below the scrolling part, so they stay visible.
        Column(
          modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 16.dp),
          verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
          // The label reads "sending" while busy, but whether the button is enabled comes only
          // from state.canSend, not from busy directly.
          IxnevelButton(
            text =
              stringResource(
                if (state.busy) {
                  R.string.receipts_receipt_send_sending
                } else {
                  R.string.receipts_receipt_send_action
                },
              ),
            onClick = { onEvent(ReceiptSendEvent.Send) },
            enabled = state.canSend,
            modifier = Modifier.fillMaxWidth(),
          )
          // Download is disabled only while busy and does not depend on canSend, so a receipt can
          // be downloaded even with an empty or invalid destination.
          GhostButton(
            text = stringResource(R.string.receipts_receipt_send_download),
            onClick = { onEvent(ReceiptSendEvent.Download) },
            enabled = !state.busy,
          )
        }
      }
    }
  }
}

// The message shown for each send problem.
private fun problemText(p: SendProblem): Int =
  when (p) {
    // The when is used as an expression over the enum, so it must be exhaustive; adding a
    // SendProblem constant will not compile until it gets a string here.
    SendProblem.INVALID_DESTINATION -> R.string.receipts_receipt_send_invalid
    SendProblem.NOT_CONFIRMED -> R.string.receipts_receipt_send_not_confirmed
    SendProblem.FAILED -> R.string.receipts_receipt_send_failed
    SendProblem.DOWNLOAD_FAILED -> R.string.receipts_receipt_send_download_failed
  }

@Composable
private fun ChannelChip(
  channel: ReceiptsChannel,
  label: String,
  state: ReceiptSendUi,
  onEvent: (ReceiptSendEvent) -> Unit,
) {
  // A chip counts as selected when state.channel equals its channel. Clicking sends a Channel
  // event even if the chip is already selected.
  FilterChip(
    selected = state.channel == channel,
    onClick = { onEvent(ReceiptSendEvent.Channel(channel)) },
    label = { Text(label) },
  )
}

@Composable
private fun LanguageChip(
  language: ReceiptsLanguage,
  label: String,
  state: ReceiptSendUi,
  onEvent: (ReceiptSendEvent) -> Unit,
) {
  FilterChip(
    selected = state.language == language,
    onClick = { onEvent(ReceiptSendEvent.Language(language)) },
    label = { Text(label) },
  )
}

// Preview of the receipt: shop and amount, source with the time in the app's language, and the
// transaction id.
@Composable
private fun Preview(doc: ReceiptsDocument) {
  // The time is formatted in the app's language, not in the receipt language chosen on the form,
  // which Preview never sees.
  val language = appLanguage()
  Text(
    stringResource(R.string.receipts_receipt_send_preview),
    style = MaterialTheme.typography.labelLarge,
    color = IxnevelTheme.colors.muted,
  )
  FactsCard {
    Row(
      modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
    ) {
      Text(doc.shop.name, style = MaterialTheme.typography.titleSmall)
      // The amount is passed in minor units, and AmountText formats it.
      AmountText(doc.amountMinor, style = MaterialTheme.typography.titleSmall)
    }
    // Instant.parse needs ISO-8601 instant text with an offset or Z; any other text throws
    // DateTimeParseException while this composes.
    Fact(
      label = doc.sourceMasked,
      value = KarachiTime.dateTime(Instant.parse(doc.occurredAt), language),
    )
    // The transaction id is shown exactly as received, in a monospace style and with copying
    // enabled.
    SelectionContainer {
      Fact(
        label = stringResource(R.string.receipts_receipt_send_transaction),
        value = doc.transactionId,
        mono = true,
      )
    }
  }
}

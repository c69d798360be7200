/*
 * Shows the final summary of a refund and lets the merchant commit it, sending every user action
 * to the caller as a RefundConfirmEvent instead of acting on it here. The screen reads the request
 * amount, the masked payment source, the quote source and the reason from the loaded view. The
 * amount is formatted once for the bottom bar and once for the body. The commit controls render
 * only when the loadable is Ready. fromText turns the quote source into the wording for the "from"
 * row.
 */
package com.ixnevel.merchant.feature.refunds.refund_confirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundsQuoteSource
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1HoldButton
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonWords
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Final confirm before the refund is committed: restates the amount and destination and
 * shows the humanized reason. Committing is a hold-to-confirm, with a passcode link as
 * the alternative.
 */
@Composable
fun RefundConfirmScreen(
    state: RefundConfirmUi,
    onEvent: (RefundConfirmEvent) -> Unit,
) {
    // Non-null only for Loadable.Ready, so the hold button and the passcode link stay hidden while
    // the screen is loading, failed or signed out.
    val view = (state.loaded as? Loadable.Ready)?.value
    Rv1Page(
        title = stringResource(R.string.refunds_refund_confirm_title),
        onBack = { onEvent(RefundConfirmEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(RefundConfirmEvent.Retry) },
        onSignIn = { onEvent(RefundConfirmEvent.SignIn) },
        actions = {
            if (view != null) {
                // The bottom bar is its own slot lambda, so the amount is formatted here
                // separately from the body.
                val amount = formatMinor(view.request.amountMinor)
                // Held is sent from onConfirmed, so the refund is committed by a completed hold,
                // not by a plain tap.
                Rv1HoldButton(
                    label = stringResource(R.string.refunds_refund_confirm_hold, amount.ltr()),
                    holdingLabel = stringResource(R.string.refunds_refund_confirm_holding),
                    onConfirmed = { onEvent(RefundConfirmEvent.Held) },
                )
                // The passcode route sends its own Passcode event, so the caller can tell it apart
                // from a completed hold.
                Rv1Link(
                    text = stringResource(R.string.refunds_refund_confirm_passcode),
                    onClick = { onEvent(RefundConfirmEvent.Passcode) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
    ) { v ->
        if (v == null) {
            // With no value from the page, a neutral hero and a back button take the place of the
            // summary. The back button sends the same Back event as the top bar.
            Rv1Hero(
                tone = Rv1Tone.Neutral,
                icon = IxnevelIcons.undo,
                title = stringResource(R.string.refunds_refund_confirm_empty_title),
                body = stringResource(R.string.refunds_refund_confirm_empty_body),
            )
            Rv1Ghost(
                text = stringResource(R.string.action_back),
                onClick = { onEvent(RefundConfirmEvent.Back) },
            )
        } else {
            val amount = formatMinor(v.request.amountMinor)
            // A null masked source switches the subtitle to the plain wording that names no
            // destination.
            val source = v.payment.sourceMasked
            Rv1Hero(
                tone = Rv1Tone.Bad,
                icon = IxnevelIcons.undo,
                title = stringResource(R.string.refunds_refund_confirm_heading, amount.ltr()),
                body =
                    if (source != null) {
                        // The masked source goes through ltr() before it is put into the string,
                        // as the amount does in the heading.
                        stringResource(R.string.refunds_refund_confirm_to, source.ltr())
                    } else {
                        stringResource(R.string.refunds_refund_confirm_to_plain)
                    },
            )
            Rv1Card {
                // Only this row sets bad to true and mono to false, which matches the Bad tone of
                // the hero above.
                Rv1Kv(
                    label = stringResource(R.string.refunds_refund_confirm_amount),
                    value = amount.ltr(),
                    bad = true,
                    mono = false,
                )
                // The quote source may be null. fromText then falls back to the balance wording.
                Rv1Kv(
                    label = stringResource(R.string.refunds_refund_confirm_from),
                    value = stringResource(fromText(v.quote.source)),
                )
                Rv1Kv(
                    label = stringResource(R.string.refunds_refund_confirm_reason),
                    value = refundReasonWords(v.request.reason),
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.refunds_refund_confirm_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Maps NextPayout to the payout string and PendingAmount to the pending string. Any other value,
 * null included, gets the balance string. For example, passing null returns
 * refunds_refund_confirm_from_balance.
 */
private fun fromText(source: RefundsQuoteSource?): Int =
    when (source) {
        RefundsQuoteSource.NextPayout -> R.string.refunds_refund_confirm_from_payout
        RefundsQuoteSource.PendingAmount -> R.string.refunds_refund_confirm_from_pending
        else -> R.string.refunds_refund_confirm_from_balance
    }

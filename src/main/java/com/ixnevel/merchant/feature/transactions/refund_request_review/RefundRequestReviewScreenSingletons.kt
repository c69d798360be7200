/*
 * Renders the body of a loaded refund request review as a column-scoped composable lambda that
 * takes a ReviewView. It reads the request and the current time from that state and formats the
 * request time relative to now in the app language. It then stacks cards for the amount and
 * status, then the payment facts. Status is checked in two separate when blocks: Pending and
 * Unknown get the taken-from card and possibly the void hint but no banner, while Declined,
 * Approved and Voided get a closing banner but no taken-from card. The lambda keeps no state of
 * its own; everything comes from the ReviewView argument.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.feature.accept.accept2kit.momentText
import com.ixnevel.merchant.feature.refunds.refunds2kit.declineReasonWords
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonText
import com.ixnevel.merchant.feature.refunds.refunds2kit.takenFromWords
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Content of the loaded refund request review page. */
internal object RefundRequestReviewScreenSingletons {
    @JvmField
    val loadedContent: @Composable ColumnScope.(ReviewView) -> Unit = { state ->
        val req = state.request
        val askerName = req.askedBy.name
        val askedWhen = momentText(
            m = momentOf(state.now, req.askedAt, appLanguage()),
            today = R.string.transactions_refund_request_review_at_today,
            tomorrow = R.string.transactions_refund_request_review_at_tomorrow,
            yesterday = R.string.transactions_refund_request_review_at_yesterday,
            other = R.string.transactions_refund_request_review_at_other,
        )

        // Card 1 — the asker + amount + status.
        A2Card {
            // SpaceBetween pushes the formatted amount and the status pill to opposite ends of the
            // full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = formatMinor(req.amountMinor).ltr(),
                    style = MaterialTheme.typography.headlineSmall,
                )
                StatusPill(status = req.status)
            }
            // The asked_by string takes the asker name first and the relative time second, so the
            // resource's placeholders must keep that order.
            Text(
                text = stringResource(
                    R.string.transactions_refund_request_review_asked_by, askerName, askedWhen,
                ),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // Card 2 — the transfer facts.
        A2Card {
            // Only the first row of each card passes divider = false; later rows leave A2Kv's
            // default.
            A2Kv(
                label = stringResource(R.string.transactions_refund_request_review_payment),
                value = formatMinor(req.payment.amountMinor).ltr(),
                divider = false,
            )
            A2Kv(
                label = stringResource(R.string.transactions_refund_request_review_card),
                value = req.payment.sourceDisplay.ltr(),
            )
            A2Kv(
                label = stringResource(R.string.transactions_refund_request_review_reason),
                value = refundReasonText(req.reason),
            )
            // Optional note, shown verbatim.
            val note = req.note
            // Only null skips the row; an empty note still renders a row with an empty value.
            if (note != null) {
                // The note label is formatted with the asker's name.
                A2Kv(
                    label = stringResource(
                        R.string.transactions_refund_request_review_note, askerName,
                    ),
                    value = note,
                )
            }
        }

        // Card 3 — where the refund is taken from, plus the void hint. Pending / unknown only.
        when (req.status) {
            // Unknown is handled exactly like Pending, so a status outside the known set still
            // shows where the funds are taken from.
            RefundRequestsStatus.Pending, RefundRequestsStatus.Unknown -> {
                A2Card {
                    A2Kv(
                        label = stringResource(R.string.transactions_refund_request_review_taken_from),
                        value = takenFromWords(req.takenFrom),
                        divider = false,
                    )
                }
                // voidAllowed is compared with true, so null counts as not allowed. The hint also
                // needs a cutoff, because the hint string is formatted with it.
                if (req.voidAllowed == true && state.cutoff != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the text all remaining width, so the optional chip
                        // stays at the row's end.
                        Text(
                            text = stringResource(
                                R.string.transactions_refund_request_review_void_hint,
                                state.cutoff.ltr(),
                            ),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.weight(1f),
                        )
                        // The chip is added only when state.cutoffSample is set.
                        if (state.cutoffSample) SampleChip()
                    }
                }
            }
            else -> Unit
        }

        // Terminal outcome.
        when (req.status) {
            // With no declineReason, the no_reason string fills the first placeholder. The asker
            // name always fills the second.
            RefundRequestsStatus.Declined -> A2Banner(
                tone = IxnevelTheme.colors.info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.transactions_refund_request_review_declined_title),
                text = stringResource(
                    R.string.transactions_refund_request_review_declined_text,
                    req.declineReason?.let { declineReasonWords(it) }
                        ?: stringResource(R.string.transactions_refund_request_review_no_reason),
                    askerName,
                ),
            )
            // The approved amount falls back to the requested amount when approvedAmountMinor is
            // null. For example, approvedAmountMinor null with amountMinor 5000 shows
            // formatMinor(5000), while approvedAmountMinor 3000 shows formatMinor(3000).
            RefundRequestsStatus.Approved -> A2Banner(
                tone = IxnevelTheme.colors.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.transactions_refund_request_review_approved_title),
                text = stringResource(
                    R.string.transactions_refund_request_review_approved_text,
                    formatMinor(req.approvedAmountMinor ?: req.amountMinor).ltr(),
                ),
            )
            // The voided banner text takes no arguments, and Pending and Unknown fall to else, so
            // they get no banner.
            RefundRequestsStatus.Voided -> A2Banner(
                tone = IxnevelTheme.colors.info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.transactions_refund_request_review_voided_title),
                text = stringResource(R.string.transactions_refund_request_review_voided_text),
            )
            else -> Unit
        }
    }
}

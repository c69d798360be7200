/*
 * Renders the timeline card on the transaction detail screen from a PaymentDetail. Each lifecycle
 * timestamp that is present becomes a labelled row showing a Karachi clock time, followed by one
 * row per refund. A final row gives the date the refund reaches the customer. Timestamps go
 * through timelineAt, which turns parse failures into an empty string, so a bad value hides its
 * row instead of throwing during composition.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.Ap1Card
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Formats an ISO timestamp as a Karachi clock time; empty when missing or unparsable.
private fun timelineAt(iso: String?): String =
    iso?.let { runCatching { LockText.karachiClock(it) }.getOrNull()?.ltr() }.orEmpty()

// ── Timeline ────────────────────────────────────────────────────────────────

@Composable
private fun Timeline(d: PaymentDetail, language: AppLanguage) {
    // Rows are label and value pairs in a fixed order: initiated, approved, paid, settled, then
    // refunds in list order. A lifecycle step is skipped when its timestamp is null, empty or
    // unparsable.
    val rows = buildList {
        timelineAt(d.createdAt).let { if (it.isNotEmpty()) add(stringResource(R.string.transactions_txn_detail_ev_initiated) to it) }
        timelineAt(d.approvedAt).let { if (it.isNotEmpty()) add(stringResource(R.string.transactions_txn_detail_ev_approved) to it) }
        timelineAt(d.paidAt).let { if (it.isNotEmpty()) add(stringResource(R.string.transactions_txn_detail_ev_paid) to it) }
        timelineAt(d.settledAt).let { if (it.isNotEmpty()) add(stringResource(R.string.transactions_txn_detail_ev_settled) to it) }
        d.refunds.orEmpty().forEach { r ->
            val when_ = when {
                // Picks the most advanced refund timestamp present: received beats settled,
                // settled beats sent-to-PSP, and requestedAt is the fallback. For example, a
                // refund with only requestedAt and sentToPspAt set shows sentToPspAt.
                !r.receivedAt.isNullOrEmpty() -> r.receivedAt
                !r.settledAt.isNullOrEmpty() -> r.settledAt
                !r.sentToPspAt.isNullOrEmpty() -> r.sentToPspAt
                else -> r.requestedAt
            }
            // Unlike the lifecycle steps, a refund row is always added. If the chosen timestamp is
            // missing or unparsable, timelineAt yields an empty string, so the value starts with "
            // · " followed by the refundDirLine text.
            add(stringResource(R.string.transactions_txn_detail_ev_refund) to (timelineAt(when_) + " · " + refundDirLine(r)))
        }
    }.toMutableList()
    Ap1Card {
        Text(
            text = stringResource(R.string.transactions_txn_detail_timeline),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        // Each row has a 10dp accent dot, a label that takes the remaining width via weight, and
        // the muted value at its natural width at the end.
        rows.forEach { (label, value) ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The 5dp top padding moves the dot down to roughly line up with the label's first
                // line, because the row aligns its children to the top.
                Box(
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .size(10.dp)
                        .background(color = IxnevelTheme.colors.accent.content, shape = CircleShape),
                )
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = value,
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
            }
        }
        // Shows when the refunded amount should reach the customer. Omitted when the
        // payment doesn't carry refund_reaches_customer_by or has no refund rows.
        val reachesBy = d.refundReachesCustomerBy?.takeIf { d.refunds.orEmpty().isNotEmpty() }
        // The row appears only when refund_reaches_customer_by is set and the refunds list is
        // non-empty; a null refunds list counts as empty.
        if (reachesBy != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.transactions_txn_detail_ev_reaches),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // If KarachiTime.date throws, the raw refund_reaches_customer_by string is shown
                // instead. In both cases the text passes through ltr before it fills the
                // reaches-by string resource.
                Text(
                    text = stringResource(
                        R.string.transactions_txn_detail_ev_reaches_by,
                        runCatching { KarachiTime.date(reachesBy, language) }.getOrDefault(reachesBy).ltr(),
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}

/*
 * Renders the money card and the timeline card of a payment's detail screen. Money reads the
 * board's payment detail and optional fee schedule, lists amounts through KvAmount, then adds a
 * fee-returned or fee-kept note and a settlement line when the data allows. Timeline builds a list
 * of label-and-time pairs, taken from the server's events when present or rebuilt from the
 * payment's own timestamps, and passes it to timelineContent.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetailSettlementStatus
import com.ixnevel.merchant.core.outcome.MoneyKind
import com.ixnevel.merchant.core.outcome.OutcomeStatus
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.transactions.txn_list.statusWord
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// This part of the TxnDetailScreen file holds the money summary card and the payment timeline card.
// Members it uses that other parts declare:
// @Composable private fun KvAmount(label: String, amountMinor: Long, strong: Boolean, sample: Boolean, divider: Boolean)
// private fun timelineAt(iso: String): String
// @Composable private fun eventLabel(event: String): String
// @Composable private fun ColumnScope.timelineContent(rows: List<Pair<String, String>>, d: PaymentDetail, language: AppLanguage)

// ──────────────────────────────────────────────────────────────────────────
// Money — Amount / Ixnevel fee / Refunded-so-far / Ixnevel earned / settlement
// ──────────────────────────────────────────────────────────────────────────

@Composable
private fun Money(board: TxnDetailBoard) {
    val d = board.detail
    // A refund counts only when refundedMinor is above zero, so a zero amount hides both the
    // refunded row and the fee note below.
    val refunded = d.amounts.refundedMinor > 0
    val schedule = board.schedule
    // A sample fee schedule tags its figures with a chip.
    val sample = schedule?.isSample == true
    Ap1Card {
        Text(
            text = stringResource(R.string.transactions_txn_detail_money),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        // The amount is the first row, so it draws no divider; the other calls leave divider,
        // strong and sample to KvAmount's defaults.
        KvAmount(stringResource(R.string.transactions_txn_detail_amount), d.amountMinor, divider = false)
        // The fee and keep rows appear only when the server sends them, and only the fee row
        // carries the sample chip.
        d.feeMinor?.let { KvAmount(stringResource(R.string.transactions_txn_detail_fee), it, sample = sample) }
        if (refunded) KvAmount(stringResource(R.string.transactions_txn_detail_refunded), d.amounts.refundedMinor)
        d.keepMinor?.let { KvAmount(stringResource(R.string.transactions_txn_detail_keep), it, strong = true) }
        // The fee returned/kept line — only shown once something's been refunded.
        if (refunded && schedule != null) {
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A weight of 1 lets the text take the spare width and pushes the chip to the
                // row's end.
                Text(
                    text = stringResource(
                        if (schedule.refundReturnsFee) {
                            R.string.transactions_txn_detail_fee_returned
                        } else {
                            R.string.transactions_txn_detail_fee_kept
                        },
                    ),
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.weight(1f),
                )
                if (sample) SampleChip()
            }
        }
        d.settlement?.let {
            Ap1Kv(
                stringResource(R.string.transactions_txn_detail_settlement),
                it.reachesBankText ?: it.heldReason ?: when (it.status) {
                    PaymentDetailSettlementStatus.Settled -> stringResource(R.string.transactions_txn_detail_line_settled)
                    PaymentDetailSettlementStatus.Processing -> stringResource(R.string.transactions_txn_detail_line_processing)
                    PaymentDetailSettlementStatus.NotSettled -> stringResource(R.string.transactions_txn_detail_line_none)
                    else -> stringResource(R.string.transactions_txn_detail_line_pending)
                },
            )
        }
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Timeline — a simple, stateless list.
// ──────────────────────────────────────────────────────────────────────────

@Composable
private fun Timeline(d: PaymentDetail, language: AppLanguage) {
    val rows = buildList {
        // A null timeline is treated as empty, which sends control to the rebuilt list.
        val serverRows = d.timeline.orEmpty()
        if (serverRows.isNotEmpty()) {
            // Server events keep the order in which they arrive.
            serverRows.forEach { add(eventLabel(it.event) to timelineAt(it.at)) }
        } else {
            // No server timeline: rebuild one from the payment's own timestamps.
            add(stringResource(R.string.transactions_txn_detail_ev_started) to timelineAt(d.createdAt))
            // The completed row is labelled with the word the transaction list uses for this
            // payment status, so both screens agree.
            d.completedAt?.let { add(statusWord(OutcomeStatus.of(MoneyKind.PAYMENT, d.status.wire).key) to timelineAt(it)) }
            // The fallback rows always follow the fixed order started, completed, refunds,
            // dispute, void and are not sorted by time.
            d.refunds.orEmpty().forEach { add(stringResource(R.string.transactions_txn_detail_ev_refund) to timelineAt(it.createdAt)) }
            d.dispute?.let { add(stringResource(R.string.transactions_txn_detail_ev_dispute) to timelineAt(it.openedAt)) }
            // The void row needs both a void record and its voidedAt time.
            d.void?.voidedAt?.let { add(stringResource(R.string.transactions_txn_detail_ev_void) to timelineAt(it)) }
        }
    }
    Ap1Card { timelineContent(rows, d, language) }
}

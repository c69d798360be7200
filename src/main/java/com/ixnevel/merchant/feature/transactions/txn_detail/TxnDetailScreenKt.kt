/*
 * Renders the header of a payment's detail view from a TxnDetailBoard: the amount in large bold
 * type, then a row of pills. The status pill's word and tone come from OutcomeStatus, built from
 * the payment's wire status, and pass through the list screen's statusWord and toAp1, so the
 * detail and list screens label a status the same way. A refund pill follows only for partly or
 * fully refunded payments, and a settlement pill may close the row.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentDetailSettlementStatus
import com.ixnevel.merchant.core.net.gen.PaymentRefundState
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.outcome.MoneyKind
import com.ixnevel.merchant.core.outcome.OutcomeStatus
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.transactions.txn_list.TxnPill
import com.ixnevel.merchant.feature.transactions.txn_list.statusWord
import com.ixnevel.merchant.feature.transactions.txn_list.toAp1
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Top of the detail screen: the payment amount, then the status pill, the refund pill and
 * the settlement pill side by side in one row.
 */
@Composable
internal fun Hero(board: TxnDetailBoard) {
    val d = board.detail
    // The raw wire value, not the PaymentStatus enum, feeds OutcomeStatus under the PAYMENT kind,
    // so the pill's key and tone follow that shared mapping.
    val view = OutcomeStatus.of(MoneyKind.PAYMENT, d.status.wire)
    val refund = d.refundState
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AmountText(
            minor = d.amountMinor,
            style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.Bold),
            color = IxnevelTheme.colors.ink,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The dot is on only when the key is exactly "failed" or "declined"; every other key
            // gives a plain pill.
            TxnPill(statusWord(view.key), view.tone.toAp1(),
                    dot = view.key == "failed" || view.key == "declined")
            // Any refund state other than the two below adds no pill, so the row may hold just the
            // status pill.
            when (refund) {
                PaymentRefundState.PartlyRefunded -> TxnPill(
                    stringResource(R.string.transactions_txn_list_partly_refunded), Ap1Tone.Warn)
                PaymentRefundState.Refunded -> TxnPill(
                    stringResource(R.string.transactions_txn_list_refunded), Ap1Tone.Neutral)
                else -> Unit
            }
            // Settlement status is shown only to a privileged viewer, and only for a
            // succeeded payment that carries a settlement block.
            val settlement = d.settlement
            if (board.privileged && settlement != null && d.status == PaymentStatus.Succeeded) {
                // Label and tone are chosen together: Settled maps to Ok, NotSettled shows the
                // held text with Warn, and Processing maps to Info. Every other status falls back
                // to the pending text, also with Info.
                val (settledLabel, settledTone) = when (settlement.status) {
                    PaymentDetailSettlementStatus.Settled ->
                        stringResource(R.string.transactions_txn_detail_stl_settled) to Ap1Tone.Ok
                    PaymentDetailSettlementStatus.NotSettled ->
                        stringResource(R.string.transactions_txn_detail_stl_held) to Ap1Tone.Warn
                    PaymentDetailSettlementStatus.Processing ->
                        stringResource(R.string.transactions_txn_detail_stl_processing) to Ap1Tone.Info
                    else ->
                        stringResource(R.string.transactions_txn_detail_stl_pending) to Ap1Tone.Info
                }
                // Because it is placed last, the settlement pill always ends the row, after the
                // status pill and any refund pill.
                TxnPill(settledLabel, settledTone)
            }
        }
    }
}

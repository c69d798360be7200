/*
 * Transaction-detail UI pieces: a mapper from raw event names to localized labels, and a card for
 * a void whose outcome is not yet known. VoidCard reads the board's voidUnsettled flag to decide
 * whether to draw anything, and the UI state's stillChecking and busy fields to shape its note and
 * button. Its only output is a CheckVoid event sent through onEvent.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Unknown events fall back to the raw name with underscores as spaces and a capitalised first letter.
@Composable
private fun eventLabel(event: String): String = when (event) {
    "started", "created" -> stringResource(R.string.transactions_txn_detail_ev_started)
    "completed", "succeeded" -> stringResource(R.string.money_status_successful)
    "failed" -> stringResource(R.string.money_status_failed)
    "voided" -> stringResource(R.string.money_status_voided)
    "refunded" -> stringResource(R.string.transactions_txn_detail_ev_refund)
    "disputed" -> stringResource(R.string.transactions_txn_detail_ev_dispute)
    "declined" -> stringResource(R.string.money_status_declined)
    else -> event.replace('_', ' ').replaceFirstChar { it.uppercase() }
}

// Shown only while a void is still unsettled; lets the user re-check its outcome.
@Composable
private fun VoidCard(board: TxnDetailBoard, state: TxnDetailUi, onEvent: (TxnDetailEvent) -> Unit) {
    // Returning before any composable call emits nothing, so the card takes no space once the void
    // is settled.
    if (!board.voidUnsettled) return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Ap1Banner(
            Ap1Tone.Warn, IxnevelIcons.Clock, stringResource(R.string.status_unknown),
            stringResource(R.string.transactions_txn_detail_void_checking),
        )
        // The extra note depends only on stillChecking, not on busy, so it can show while the
        // button is idle.
        if (state.stillChecking) {
            Text(
                stringResource(R.string.outcome_note_still),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.warn.content,
            )
        }
        // While busy equals VOID_CHECK the label switches to the checking text and the button is
        // disabled, so taps cannot send a second CheckVoid until busy changes. Any other busy
        // value leaves it enabled.
        IxnevelButton(
            stringResource(
                if (state.busy == TxnBusy.VOID_CHECK) R.string.outcome_checking_now
                else R.string.outcome_check_now
            ),
            { onEvent(TxnDetailEvent.CheckVoid) }, Modifier.fillMaxWidth(),
            enabled = state.busy != TxnBusy.VOID_CHECK,
        )
    }
}

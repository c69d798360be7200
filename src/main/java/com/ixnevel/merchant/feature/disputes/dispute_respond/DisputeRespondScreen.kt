/*
 * Draws the dispute response screen from a DisputeRespondUi and reports every tap as a
 * DisputeRespondEvent, keeping no state of its own. Once the dispute is loaded it shows the case,
 * then the fight-or-accept choice. Fighting lists each evidence requirement with its file (add,
 * change, remove) and the note for the bank, and the footer sends the packet to review; accepting
 * shows what goes back and the fee, and the footer commits with a held press. A dispute that no
 * longer needs a response only says the case is closed.
 */
package com.ixnevel.merchant.feature.disputes.dispute_respond

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1HoldButton
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Tap
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Respond to a chargeback: fight it with evidence, or accept it and refund. */
@Composable
fun DisputeRespondScreen(state: DisputeRespondUi, onEvent: (DisputeRespondEvent) -> Unit) {
    Rv1Page(
        title = stringResource(R.string.disputes_dispute_respond_title),
        onBack = { onEvent(DisputeRespondEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(DisputeRespondEvent.Retry) },
        onSignIn = { onEvent(DisputeRespondEvent.SignIn) },
        actions = { d ->
            if (d.state == DisputesState.NeedsResponse) {
                if (state.pick == DisputePick.Fight) {
                    // Review stays off until every required line has a file and nothing is in flight.
                    if (!state.requiredComplete) Hint(stringResource(R.string.disputes_dispute_respond_need_first))
                    Rv1Primary(
                        stringResource(R.string.disputes_dispute_respond_review),
                        { onEvent(DisputeRespondEvent.Review) },
                        enabled = state.requiredComplete && !state.busy,
                    )
                } else {
                    // Accepting gives the money back, so it takes a held press rather than a tap.
                    Rv1HoldButton(
                        label = stringResource(R.string.disputes_dispute_respond_hold),
                        holdingLabel = stringResource(R.string.disputes_dispute_respond_holding),
                        onConfirmed = { onEvent(DisputeRespondEvent.Held) },
                    )
                    Hint(stringResource(R.string.disputes_dispute_respond_hold_hint))
                }
            }
            Rv1Link(stringResource(R.string.disputes_dispute_respond_see_case), { onEvent(DisputeRespondEvent.SeeCase) })
        },
    ) { d ->
        Case(d)
        if (d.state != DisputesState.NeedsResponse) {
            Rv1Banner(
                Rv1Tone.Neutral,
                IxnevelIcons.info,
                stringResource(R.string.disputes_dispute_respond_closed_title),
                stringResource(R.string.disputes_dispute_respond_closed_body),
            )
            return@Rv1Page
        }
        Text(stringResource(R.string.disputes_dispute_respond_question), style = MaterialTheme.typography.titleMedium)
        Choice(
            state.pick == DisputePick.Fight,
            stringResource(R.string.disputes_dispute_respond_fight),
            stringResource(R.string.disputes_dispute_respond_fight_sub),
        ) { onEvent(DisputeRespondEvent.Pick(DisputePick.Fight)) }
        Choice(
            state.pick == DisputePick.Accept,
            stringResource(R.string.disputes_dispute_respond_accept),
            stringResource(R.string.disputes_dispute_respond_accept_sub),
        ) { onEvent(DisputeRespondEvent.Pick(DisputePick.Accept)) }
        if (state.pick == DisputePick.Fight) Evidence(state, onEvent) else Accept(d)
        Rv1Failure(state.failure, { onEvent(DisputeRespondEvent.Retry) }, { onEvent(DisputeRespondEvent.SignIn) })
    }
}

/** The case: its id and when it was opened. */
@Composable
private fun Case(d: DisputesDispute) {
    Rv1Card {
        Rv1Kv(stringResource(R.string.disputes_dispute_respond_case), ltr(d.disputeId), mono = true)
        rv1Day(d.openedAt, appLanguage())?.let { Rv1Kv(stringResource(R.string.disputes_dispute_respond_opened), ltr(it), divider = false) }
    }
}

/** One of the two answers, as a selectable card. */
@Composable
private fun Choice(selected: Boolean, title: String, sub: String, onClick: () -> Unit) {
    val c = IxnevelTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .border(1.dp, if (selected) c.accent.content else c.line, RoundedCornerShape(14.dp))
            .rv1Tap(onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}

/** The fight path: one card per requirement with its file, then the note for the bank. */
@Composable
private fun Evidence(state: DisputeRespondUi, onEvent: (DisputeRespondEvent) -> Unit) {
    Hint(stringResource(R.string.disputes_dispute_respond_helps))
    for (line in state.lines) {
        val req = line.requirement
        val item = line.item
        Rv1Card {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(req.title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                when {
                    item != null -> Rv1Pill(stringResource(R.string.disputes_dispute_respond_added), Rv1Tone.Ok)
                    req.required -> Rv1Pill(stringResource(R.string.disputes_dispute_respond_needed), Rv1Tone.Warn)
                }
            }
            Hint(req.description)
            if (state.tooLarge == req.evidenceType) {
                Text(stringResource(R.string.disputes_dispute_respond_too_large), color = IxnevelTheme.colors.bad.content)
            }
            when {
                state.adding == req.evidenceType -> Hint(stringResource(R.string.disputes_dispute_respond_adding))
                item == null -> Rv1Link(
                    stringResource(R.string.disputes_dispute_respond_add),
                    { onEvent(DisputeRespondEvent.Add(req.evidenceType)) },
                    enabled = !state.busy,
                    icon = Rv1Icons.upload,
                )
                else -> {
                    Text(ltr(item.fileName), style = MaterialTheme.typography.bodyMedium)
                    Row {
                        Rv1Link(
                            stringResource(R.string.disputes_dispute_respond_change),
                            { onEvent(DisputeRespondEvent.Add(req.evidenceType, replaces = item.evidenceItemId)) },
                            enabled = !state.busy,
                        )
                        Rv1Link(
                            stringResource(R.string.disputes_dispute_respond_remove),
                            { onEvent(DisputeRespondEvent.Remove(item.evidenceItemId)) },
                            enabled = !state.busy,
                        )
                    }
                }
            }
        }
    }
    OutlinedTextField(
        value = state.note,
        onValueChange = { onEvent(DisputeRespondEvent.Note(it)) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.disputes_dispute_respond_note)) },
        minLines = 3,
    )
}

/** The accept path: what goes back to the customer and the fee for accepting. */
@Composable
private fun Accept(d: DisputesDispute) {
    val fee = d.fees.acceptedFeeMinor
    Rv1Card {
        Rv1Kv(stringResource(R.string.disputes_dispute_respond_goes_back), ltr(formatMinor(d.held.amountMinor)))
        Rv1Kv(
            stringResource(R.string.disputes_dispute_respond_fee),
            if (fee > 0) ltr(formatMinor(fee)) else stringResource(R.string.disputes_dispute_respond_fee_none),
            divider = false,
        )
    }
    Hint(stringResource(if (fee > 0) R.string.disputes_dispute_respond_accept_note else R.string.disputes_dispute_respond_accept_note_plain))
}

/** Muted small print. */
@Composable
private fun Hint(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
}

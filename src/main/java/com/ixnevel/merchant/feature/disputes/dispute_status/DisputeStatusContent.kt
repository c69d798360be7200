/*
 * Renders the body of one dispute's status screen inside a column, reading every value from
 * view.dispute. The first card shows the amount, a status pill, the case line and the reason
 * label. Next comes an outcome banner chosen from the closed state and the outcome. A timeline
 * card follows, mapping each step's server state to a step state. Only while the dispute is open,
 * a final card explains what winning or losing would mean. Money comes in minor units, goes
 * through formatMinor and then ltr, and view.feeSample flags fee figures as samples.
 */
package com.ixnevel.merchant.feature.disputes.dispute_status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesOutcome
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.core.net.gen.DisputesTimelineStepState
import com.ixnevel.merchant.feature.disputes.disputes.disputeReasonLabel
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Step
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1StepState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
internal fun ColumnScope.DisputeStatusContent(view: DisputeStatusView) {
    val d: DisputesDispute = view.dispute
    // Read once here and passed to stepText for every timeline step, not looked up again per step.
    val lang = appLanguage()
    Rv1Card {
        Row(
            Modifier.fillMaxWidth().padding(vertical = 8.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            AmountText(d.amountMinor, style = MaterialTheme.typography.titleLarge)
            StatusPill(d)
        }
        Text(
            stringResource(R.string.disputes_dispute_status_case, ltr(d.disputeId), ltr(d.cardMask)),
            Modifier.padding(bottom = 4.dp),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            disputeReasonLabel(d.reason),
            Modifier.padding(bottom = 8.dp),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // Formatted once before the branches because the won, lost and accepted banners and the if-win
    // text all use this same held amount.
    val heldAmt = ltr(formatMinor(d.held.amountMinor))
    // Outcome banner, shown only once the dispute is closed.
    if (d.state == DisputesState.Closed && d.outcome == DisputesOutcome.Won) {
        Rv1Banner(
            Rv1Tone.Ok,
            IxnevelIcons.check,
            stringResource(R.string.disputes_dispute_status_won_title),
            stringResource(R.string.disputes_dispute_status_won_body, heldAmt),
        )
    } else if (d.state == DisputesState.Closed && d.outcome == DisputesOutcome.Lost) {
        // The lost fee shown here is the same lostFeeMinor figure the open-state card quotes under
        // the if-lose row.
        val feeAmt = ltr(formatMinor(d.fees.lostFeeMinor))
        Rv1Banner(
            Rv1Tone.Bad,
            IxnevelIcons.alert,
            stringResource(R.string.disputes_dispute_status_lost_title),
            stringResource(R.string.disputes_dispute_status_lost_body, heldAmt, feeAmt),
        )
        // Only the lost banner carries a sample chip, because only this banner quotes the lost fee
        // that view.feeSample refers to.
        if (view.feeSample) SampleChip()
    } else if (d.state == DisputesState.Closed && d.outcome == DisputesOutcome.Accepted) {
        val acceptedFee = d.fees.acceptedFeeMinor
        Rv1Banner(
            Rv1Tone.Neutral,
            IxnevelIcons.info,
            stringResource(R.string.disputes_dispute_status_accepted_title),
            if (acceptedFee == 0L) {
                stringResource(R.string.disputes_dispute_status_accepted_body, heldAmt)
            } else {
                stringResource(
                    R.string.disputes_dispute_status_accepted_body_fee,
                    heldAmt,
                    ltr(formatMinor(acceptedFee)),
                )
            },
        )
    }
    Rv1Card {
        d.timeline.forEach { step ->
            val (sTitle, sSub) = stepText(step, d, lang)
            Rv1Step(
                when (step.state) {
                    DisputesTimelineStepState.Done -> Rv1StepState.Done
                    DisputesTimelineStepState.Now -> Rv1StepState.Now
                    else -> Rv1StepState.Todo
                },
                sTitle,
                sSub,
            )
        }
    }
    // What happens next, while the dispute is still open.
    if (d.state != DisputesState.Closed) {
        Rv1Card {
            Text(
                stringResource(R.string.disputes_dispute_status_next),
                Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.titleSmall,
            )
            // Both rows turn off their own divider and one explicit HorizontalDivider sits between
            // them, so a single line separates the two outcomes and none follows the last row.
            Rv1Kv(
                stringResource(R.string.disputes_dispute_status_if_win),
                stringResource(R.string.disputes_dispute_status_if_win_text, heldAmt),
                divider = false,
                singleLine = false,
            )
            HorizontalDivider(color = IxnevelTheme.colors.soft)
            // The sample flag is given only to this row, since only the lost fee can be a sample
            // figure.
            Rv1Kv(
                stringResource(R.string.disputes_dispute_status_if_lose),
                stringResource(
                    R.string.disputes_dispute_status_if_lose_text,
                    ltr(formatMinor(d.fees.lostFeeMinor)),
                ),
                divider = false,
                sample = view.feeSample,
                singleLine = false,
            )
        }
    }
}

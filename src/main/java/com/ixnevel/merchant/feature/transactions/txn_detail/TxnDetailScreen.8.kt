/*
 * Builds the action area of a transaction detail screen from a TxnDetailBoard and the current
 * TxnDetailUi. Actions chooses which banners and buttons to show from board.actions,
 * board.cutoffPassed, board.privileged and the detail's status and eligibility fields. Every
 * button only sends a TxnDetailEvent through onEvent, so the work happens wherever those events
 * are handled. WideAction and SmallAction are the two shared button styles, and TxnDetailUi.busy
 * is read only to disable the PDF button.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.PaymentAction
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Sections are drawn in a fixed order: cutoff banner, void, refund, ask-refund, not-available
 * banner, then the secondary row. The caller's layout sets the spacing between them, since they
 * are emitted as siblings with no wrapper.
 */
@Composable
private fun Actions(board: TxnDetailBoard, state: TxnDetailUi, onEvent: (TxnDetailEvent) -> Unit) {
    val d = board.detail
    // wall is null when eligibleUntil is missing or when LockText.karachiClock throws, because
    // runCatching turns the failure into null. The banner then uses the plain body without a time
    // rather than failing.
    if (board.cutoffPassed) {
        val wall =
            d.voidEligibility?.eligibleUntil?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
        Ap1Banner(
            Ap1Tone.Warn,
            IxnevelIcons.clock,
            stringResource(R.string.transactions_txn_detail_cutoff_title),
            if (wall != null) stringResource(
                R.string.transactions_txn_detail_cutoff_body,
                ltr(wall)
            )
            else stringResource(R.string.transactions_txn_detail_cutoff_body_plain),
        )
    }

    // Void, while still eligible.
    if (PaymentAction.VOID in board.actions) {
        // This is the same derivation as the cutoff banner, repeated locally, so the void note
        // also falls back to its plain text when no time can be formatted.
        val wall =
            d.voidEligibility?.eligibleUntil?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            WideAction(
                text = stringResource(R.string.transactions_txn_detail_void),
                icon = Ap1Icons.close,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.ConfirmVoid) } },
            )
            Text(
                text =
                    if (wall != null)
                        stringResource(R.string.transactions_txn_detail_void_note, ltr(wall))
                    else
                        stringResource(R.string.transactions_txn_detail_void_note_plain),
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
                textAlign = TextAlign.Center,
            )
        }
    }

    // Refund.
    if (PaymentAction.REFUND in board.actions) {
        WideAction(
            text = stringResource(R.string.verb_refund),
            icon = IxnevelIcons.undo,
            onClick = remember(onEvent) { { onEvent(TxnDetailEvent.ConfirmRefund) } },
            danger = true,
        )
    }

    // Ask for a refund, or show the request already made.
    if (PaymentAction.ASK_REFUND in board.actions) {
        val req = d.refundRequest
        // With no refund request yet, only the ask button appears. Otherwise the pending text is
        // shown in a card, and the same ask button remains and still sends AskRefund.
        if (req == null) {
            WideAction(
                text = stringResource(R.string.transactions_txn_detail_ask),
                icon = IxnevelIcons.undo,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.AskRefund) } },
            )
        } else {
            Ap1Card {
                Text(
                    text = stringResource(R.string.transactions_txn_detail_pending_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
                WideAction(
                    text = stringResource(R.string.transactions_txn_detail_ask),
                    icon = IxnevelIcons.undo,
                    onClick = remember(onEvent) { { onEvent(TxnDetailEvent.AskRefund) } },
                )
            }
        }
    }

    // Refund not available: shown only to privileged users, with the server's reason.
    val refundElig = d.refundEligibility
    // Example: status Succeeded, eligible false, neither REFUND nor ASK_REFUND offered, and
    // privileged true gives true. If any one of these conditions fails, nothing is shown.
    val showNotAvailable =
        refundElig != null &&
                !refundElig.eligible &&
                d.status == PaymentStatus.Succeeded &&
                PaymentAction.REFUND !in board.actions &&
                PaymentAction.ASK_REFUND !in board.actions &&
                board.privileged
    val naReason = refundElig?.reason
    // A null reason hides the banner even when showNotAvailable is true, because refundWhy needs a
    // reason to pick its string resource.
    if (showNotAvailable && naReason != null) {
        Ap1Banner(
            Ap1Tone.Neutral,
            IxnevelIcons.info,
            stringResource(R.string.transactions_txn_detail_refund_na),
            stringResource(refundWhy(naReason)),
        )
    }

    // Secondary actions: send, share, PDF.
    if (d.status == PaymentStatus.Succeeded) {
        // Each SmallAction has weight 1f, so the three buttons split the row width evenly. Top
        // alignment keeps their icons level even if their heights differ.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SmallAction(
                text = stringResource(R.string.transactions_txn_detail_send),
                icon = Ap1Icons.send,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.Send) } },
                modifier = Modifier.weight(1f),
            )
            SmallAction(
                text = stringResource(R.string.transactions_txn_detail_share),
                icon = Ap1Icons.share,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.Share) } },
                modifier = Modifier.weight(1f),
            )
            // When busy is TxnBusy.PDF this button is disabled and dimmed, so taps do nothing
            // until busy changes. Send and Share ignore busy entirely.
            SmallAction(
                text = stringResource(R.string.transactions_txn_detail_pdf),
                icon = Ap1Icons.download,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.Pdf) } },
                modifier = Modifier.weight(1f),
                enabled = state.busy != TxnBusy.PDF,
            )
        }
    }
}

// ─── Shared primitives ───────────────────────────────────────────────

@Composable
private fun WideAction(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    danger: Boolean = false,
) {
    // The button fills the width and is at least 52dp tall. With danger set, both the content and
    // the border take the negative colour, with the border at half alpha; otherwise they use ink
    // and rule.
    val c = IxnevelTheme.colors
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        shape = RoundedCornerShape(14.dp),
        colors =
            ButtonDefaults.outlinedButtonColors(
                contentColor = if (danger) c.negative else c.ink,
            ),
        border =
            BorderStroke(
                1.5.dp,
                if (danger) c.negative.copy(alpha = 0.5f) else c.rule,
            ),
    ) {
        // contentDescription is null, so accessibility services read only the text label for this
        // button.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(text, fontWeight = FontWeight.Medium)
    }
}

/**
 * A plain Column is made clickable instead of using a Button. Clip comes before clickable and
 * background so the ripple and fill stay inside the rounded corners. mergeDescendants lets the
 * icon and label be read as a single node.
 */
@Composable
private fun SmallAction(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val c = IxnevelTheme.colors
    // When enabled the pair is null to null, so the fallbacks (accent tint, ink text, softrule
    // border) apply. When disabled, the icon and text use muted at 0.4 alpha, and the border stays
    // c.softrule in both states.
    val (disabledContent, disabledBorder) =
        if (enabled) null to null
        else c.muted.copy(alpha = 0.4f) to c.softrule

    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = enabled, onClick = onClick)
                .semantics(mergeDescendants = true) {}
                .background(c.card)
                .border(1.dp, disabledBorder ?: c.softrule, RoundedCornerShape(12.dp))
                .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = disabledContent ?: c.accent,
            modifier = Modifier.size(16.dp),
        )
        // With one line and an ellipsis, a long label is cut off instead of wrapping, so the three
        // equal-width cells keep matching heights.
        Text(
            text,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Medium,
            color = disabledContent ?: c.ink,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

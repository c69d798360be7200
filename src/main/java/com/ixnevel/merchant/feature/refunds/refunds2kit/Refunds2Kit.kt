/*
 * Supplies the refund screens' fixed wording for reasons, decline reasons, dispute reasons, payout
 * sources and statuses, plus a wrapping chip picker and a numeric amount pad. The wording
 * functions turn platform enum values, or a stored wire string, into string resources. ChoiceChips
 * takes one of them as its label, so a caller pairs a choice list with its matching wording
 * function. AmountPad keeps no amount of its own: it only reports digit, double-zero and delete
 * presses, and the caller builds the running value. Every text key gets its size and shape from
 * TextKey, and the delete key repeats that sizing by hand.
 */
package com.ixnevel.merchant.feature.refunds.refunds2kit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.DisputesReason
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineReason
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequestTakenFrom
import com.ixnevel.merchant.core.net.gen.RefundsQuoteSource
import com.ixnevel.merchant.core.net.gen.RefundsReason
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Shared vocabulary and input pieces for the refund screens. The pad is laid
 * out LTR so digits keep the familiar 1·2·3 shape, and the reason wording maps
 * the platform's enums to fixed string resources.
 */

// ─── FIXED vocabulary — 5 reasons, 4 decline reasons ─────────────────────────

/** The refund "why" choices, in display order. Wire values from the platform. */
internal val refundReasonChoices: List<RefundsReason> = listOf(
    RefundsReason.CustomerReturnedItem,
    RefundsReason.DuplicatePayment,
    RefundsReason.OrderCancelled,
    RefundsReason.PriceCorrection,
    RefundsReason.Other,
)

/** An enum's one line, by name — no dynamic lookup, no free text. */
@Composable
internal fun refundReasonWords(reason: RefundsReason): String = stringResource(when (reason) {
    // The when is an expression with no else, so it must cover every RefundsReason entry; an entry
    // added to the enum stops compilation until it gets a line here.
    RefundsReason.CustomerReturnedItem -> R.string.refunds_refund_approve_kit_reason_returned
    RefundsReason.DuplicatePayment -> R.string.refunds_refund_approve_kit_reason_duplicate
    RefundsReason.OrderCancelled -> R.string.refunds_refund_approve_kit_reason_cancelled
    RefundsReason.PriceCorrection -> R.string.refunds_refund_approve_kit_reason_price
    // Unknown shares Other's line, so a reason the app cannot recognise still gets readable text.
    RefundsReason.Other, RefundsReason.Unknown -> R.string.refunds_refund_approve_kit_reason_other
})

/** A stored wire value → its choice line; an unrecognised value is shown as-is. */
@Composable
internal fun refundReasonText(raw: String): String =
    RefundsReason.entries.firstOrNull { it.wire == raw && it != RefundsReason.Unknown }
        ?.let { refundReasonWords(it) }
        ?: raw

/** The same, as the wire-safe enum (unknown values fall to Other). */
internal fun refundReasonOf(raw: String): RefundsReason =
    RefundsReason.entries.firstOrNull { it.wire == raw && it != RefundsReason.Unknown }
        ?: RefundsReason.Other

/** The decline "why not" choices, in display order. */
internal val declineReasonChoices: List<RefundRequestsDeclineReason> = listOf(
    RefundRequestsDeclineReason.ItemNotReturned,
    RefundRequestsDeclineReason.CustomerUsedIt,
    RefundRequestsDeclineReason.PastReturnPeriod,
    RefundRequestsDeclineReason.Other,
)

/**
 * Same pattern for decline reasons; Unknown and Other reuse the refund reasons' Other resource, so
 * that one string serves both lists.
 */
@Composable
internal fun declineReasonWords(reason: RefundRequestsDeclineReason): String = stringResource(when (reason) {
    RefundRequestsDeclineReason.ItemNotReturned -> R.string.refunds_refund_approve_kit_decline_not_returned
    RefundRequestsDeclineReason.CustomerUsedIt -> R.string.refunds_refund_approve_kit_decline_used
    RefundRequestsDeclineReason.PastReturnPeriod -> R.string.refunds_refund_approve_kit_decline_past
    RefundRequestsDeclineReason.Other, RefundRequestsDeclineReason.Unknown -> R.string.refunds_refund_approve_kit_reason_other
})

/**
 * Dispute reasons follow the same exhaustive mapping; Unknown falls back to the shared Other line.
 */
@Composable
internal fun disputeReasonWords(reason: DisputesReason): String = stringResource(when (reason) {
    DisputesReason.GoodsNotReceived -> R.string.refunds_refund_approve_kit_dispute_goods
    DisputesReason.NotRecognised -> R.string.refunds_refund_approve_kit_dispute_not_recognised
    DisputesReason.DuplicateCharge -> R.string.refunds_refund_approve_kit_dispute_duplicate
    DisputesReason.ItemReturned -> R.string.refunds_refund_approve_kit_dispute_returned
    DisputesReason.Other, DisputesReason.Unknown -> R.string.refunds_refund_approve_kit_reason_other
})

/** Where the held amount came from; anything but the next payout reads as pending. */
@Composable
internal fun takenFromWords(source: RefundsQuoteSource?): String = stringResource(when (source) {
    // A null source and every value other than NextPayout reach else, so the pending line is the
    // default.
    RefundsQuoteSource.NextPayout -> R.string.refunds_refund_approve_kit_from_next_payout
    else -> R.string.refunds_refund_approve_kit_from_pending
})

/**
 * Overload of the same mapping for the request-detail enum type. A bare null argument matches both
 * overloads, so Kotlin rejects it as ambiguous; the caller needs a typed value.
 */
@Composable
internal fun takenFromWords(source: RefundRequestsDetailRefundRequestTakenFrom?): String = stringResource(when (source) {
    RefundRequestsDetailRefundRequestTakenFrom.NextPayout -> R.string.refunds_refund_approve_kit_from_next_payout
    else -> R.string.refunds_refund_approve_kit_from_pending
})

/** The lifecycle status, in the merchant's words — UnknownValue and Unknown map to checking. */
@Composable
internal fun refundStatusWords(status: RefundsStatus): String = stringResource(when (status) {
    RefundsStatus.Sent -> R.string.refunds_refund_approve_kit_status_sent
    RefundsStatus.Processing -> R.string.refunds_refund_approve_kit_status_processing
    RefundsStatus.PendingReview -> R.string.refunds_refund_approve_kit_status_review
    RefundsStatus.Failed -> R.string.refunds_refund_approve_kit_status_failed
    RefundsStatus.Returned -> R.string.refunds_refund_approve_kit_status_returned
    // These two values are exactly the ones isUnconfirmed tests, so changing the set here means
    // changing it there too.
    RefundsStatus.UnknownValue, RefundsStatus.Unknown -> R.string.refunds_refund_approve_kit_status_checking
})

/** Whether the status row reads as "looking into it" — UnknownValue or Unknown. */
internal fun RefundsStatus.isUnconfirmed(): Boolean = this == RefundsStatus.UnknownValue || this == RefundsStatus.Unknown

// ─── Shared shaping ──────────────────────────────────────────────────────────

/**
 * A choice-chip row that wraps, so every choice stays on screen. `label` maps
 * the wire value to its choice line — never the raw enum.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun <T> ChoiceChips(
    choices: List<T>,
    selected: T?,
    label: @Composable (T) -> String,
    onPick: (T) -> Unit,
) {
    // FlowRow moves a chip to the next line once the current line is full, with 8dp between chips
    // and 4dp between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Chips appear in list order. A chip is selected by equality with selected, so null, or a
        // value not in choices, leaves every chip unselected.
        for (choice in choices) {
            // Tapping an already-selected chip calls onPick again with the same value; this
            // composable never clears a selection.
            FilterChip(
                selected = selected == choice,
                onClick = { onPick(choice) },
                label = { Text(label(choice)) },
            )
        }
    }
}

// ─── AmountPad — fat, forgiving keys; opposite-the-app LTR shape ─────────────

/**
 * The amount input: 52dp keys with spacing between them, the digits laid LTR
 * (1·2·3 on top), and the double zero as its own key beside 0 and delete.
 */
@Composable
internal fun AmountPad(
    enabled: Boolean,
    onDigit: (Int) -> Unit,
    onDoubleZero: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved here because stringResource is composable, and the clearAndSetSemantics block below
    // is not.
    val deleteLabel = stringResource(R.string.refunds_refund_approve_kit_delete)
    // The LTR override covers the whole pad, so rows fill left to right and Alignment.Start means
    // left, even when the app runs right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Rows sit 6dp apart; each row fills the width because every key takes an equal weight
        // share.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Three rows of three digits; with weight(1f) on each key, the three keys split the
            // row width evenly after the 6dp gaps.
            listOf(listOf(1, 2, 3), listOf(4, 5, 6), listOf(7, 8, 9)).forEach { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // onDigit gets the key's Int value, 1 to 9 from these rows; 0 comes from the
                    // bottom row.
                    for (digit in row) TextKey(digit.toString(), enabled) { onDigit(digit) }
                }
            }
            // Bottom row, left to right: double zero, 0, delete, sized to line up with the digit
            // columns above.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Double zero has its own callback rather than two onDigit(0) calls, so the caller
                // decides how it changes the amount.
                TextKey(
                    label = stringResource(R.string.refunds_refund_approve_kit_double_zero),
                    enabled = enabled,
                    onClick = onDoubleZero,
                )
                // The label is a literal "0", while the double-zero label comes from resources.
                TextKey(label = "0", enabled = enabled, onClick = { onDigit(0) })
                // Delete shows an icon, so it is built inline instead of through TextKey, copying
                // its weight, 52dp height and 14dp corners. clearAndSetSemantics replaces the
                // box's child semantics with deleteLabel alone.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .clickable(enabled = enabled, role = Role.Button, onClick = onDelete)
                        .clearAndSetSemantics { contentDescription = deleteLabel },
                    contentAlignment = Alignment.Center,
                ) {
                    // contentDescription is null because the parent box already announces
                    // deleteLabel.
                    Icon(
                        imageVector = IxnevelIcons.backspace,
                        contentDescription = null,
                        tint = IxnevelTheme.colors.ink,
                    )
                }
            }
        }
    }
}

/**
 * The RowScope receiver is what lets the key use weight. clip comes before clickable, so the press
 * ripple stays inside the rounded shape. A disabled key is still drawn but ignores taps.
 */
@Composable
private fun RowScope.TextKey(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(52.dp)
            .clip(RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Semantics are not cleared here, so a screen reader reads the label text itself.
        Text(
            text = label,
            color = IxnevelTheme.colors.ink,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

/**
 * Vertical spacer whose height is size in dp, 8dp by default; for example, Gap(16) gives 16dp.
 */
@Composable
internal fun Gap(size: Int = 8) {
    // Only the height is set, so inside a Row it adds no horizontal space.
    Spacer(Modifier.height(size.dp))
}

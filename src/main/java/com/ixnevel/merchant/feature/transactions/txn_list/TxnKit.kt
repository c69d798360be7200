/*
 * Turns a page of payment list items into a flat list of day headers and transaction lines, and
 * draws each line as a tappable row. groupByDay walks the items once and puts a day header ahead
 * of each new day, taking that day's figure from the page's day totals. TxnRow gets an
 * OutcomeStatus from the item's kind and status key. That outcome decides the strike-through
 * amount, the status pill, the dispute or refund pill and the not-charged note. The small helpers
 * map methods, status keys and tones to the text, glyphs and colours the row uses.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentListItem
import com.ixnevel.merchant.core.net.gen.PaymentListItemKind
import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.core.net.gen.PaymentPageDayTotalsItem
import com.ixnevel.merchant.core.net.gen.PaymentRefundState
import com.ixnevel.merchant.core.outcome.MoneyKind
import com.ixnevel.merchant.core.outcome.OutcomeStatus
import com.ixnevel.merchant.core.outcome.Tone
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.colors
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.LocalDate

/**
 * Makes one pass over the items and adds a header only when an item's day differs from the day of
 * the item before it, so items must already be grouped by day or one day gets several headers. For
 * items on D1, D1, D2 the result is Day(D1), Line, Line, Day(D2), Line. An item whose createdAt
 * fails to parse is dropped without a header.
 */
internal fun groupByDay(
    items: List<PaymentListItem>,
    totals: List<PaymentPageDayTotalsItem>,
): List<TxnEntry> {
    // Each total's date must be in the ISO local-date form that LocalDate.parse reads. The net
    // figure wins over the taken figure, and the value is null when both are null. If two totals
    // share a date, associate keeps the later one.
    val totalsByDay: Map<LocalDate, Long?> = totals.associate {
        LocalDate.parse(it.date) to (it.netMinor ?: it.takenMinor)
    }
    val out = ArrayList<TxnEntry>()
    var lastDay: LocalDate? = null
    for (item in items) {
        val day = runCatching { TxnDates.dayOf(item.createdAt) }.getOrNull() ?: continue
        if (day != lastDay) {
            lastDay = day
            // The header total is null when the day is missing from totals or has no figures.
            out += TxnEntry.Day(day, totalsByDay[day])
        }
        out += TxnEntry.Line(item)
    }
    return out
}

/** How a transaction was taken, as shown on a row. */
@Composable
internal fun methodLabel(method: PaymentMethod): String = stringResource(
    when (method) {
        PaymentMethod.CardPresent -> R.string.transactions_txn_list_method_tap
        PaymentMethod.RaastQr -> R.string.transactions_txn_list_method_qr
        PaymentMethod.StaticQr -> R.string.transactions_txn_list_method_shop_qr
        PaymentMethod.PaymentLink -> R.string.transactions_txn_list_method_link
        PaymentMethod.OnlineCard -> R.string.transactions_txn_list_method_online
        PaymentMethod.Unknown -> R.string.transactions_txn_list_method_other
    },
)

/** The method tile glyph. */
internal fun methodIcon(method: PaymentMethod): ImageVector = when (method) {
    // Both QR methods share one glyph; card-present, online card and unknown methods all fall
    // through to the NFC glyph.
    PaymentMethod.RaastQr, PaymentMethod.StaticQr -> IxnevelIcons.qr
    PaymentMethod.PaymentLink -> IxnevelIcons.link
    else -> IxnevelIcons.nfc
}

/** The plain word for an [OutcomeStatus] key — the line the owner reads. */
@Composable
internal fun statusWord(key: String): String = stringResource(
    when (key) {
        "successful" -> R.string.money_status_successful
        "pending" -> R.string.money_status_pending
        "held" -> R.string.status_held
        "paid" -> R.string.money_status_paid
        "reversed" -> R.string.money_status_reversed
        "failed" -> R.string.money_status_failed
        "declined" -> R.string.money_status_declined
        "not_charged" -> R.string.money_status_not_charged
        "voided" -> R.string.money_status_voided
        else -> R.string.status_unknown
    },
)

/**
 * There is no else branch, so each Tone value must appear here.
 */
internal fun Tone.toAp1(): Ap1Tone = when (this) {
    Tone.OK -> Ap1Tone.Ok
    Tone.WARN -> Ap1Tone.Warn
    Tone.BAD -> Ap1Tone.Bad
    Tone.INFO -> Ap1Tone.Info
    Tone.NEUTRAL -> Ap1Tone.Neutral
}

/** A small status badge on a row. */
@Composable
internal fun TxnPill(text: String, tone: Ap1Tone, dot: Boolean = false) {
    // The container colour fills the pill, and the content colour is used for both the dot and the
    // text.
    val c = tone.colors()
    Row(
        Modifier
            .background(c.container, CircleShape)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When shown, the dot sits before the text because of the Row's start-to-end order.
        if (dot) Box(Modifier.size(6.dp).background(c.content, CircleShape))
        Text(text, color = c.content, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/** The day header label; today's date gets the "today" wording. */
@Composable
internal fun dayLabel(date: LocalDate, today: LocalDate, language: AppLanguage): String {
    val pretty = ltr(KarachiTime.date(date, language))
    // Matching today is a value comparison against the date the caller passes in. This function
    // never reads the clock itself.
    return if (date == today) stringResource(R.string.transactions_txn_list_day_today, pretty) else pretty
}

/** One transaction: tile · who + time on the start (RTL), status + amount on the end. */
@Composable
internal fun TxnRow(item: PaymentListItem, onClick: () -> Unit) {
    val c = IxnevelTheme.colors
    // The row's kind, not its amount sign, decides refund handling everywhere below.
    val isRefund = item.kind == PaymentListItemKind.Refund
    val outcome = OutcomeStatus.of(if (isRefund) MoneyKind.REFUND else MoneyKind.PAYMENT, item.status)
    // Only payments can be not charged, so a refund with a failed key is never struck through or
    // muted.
    val notCharged = !isRefund && outcome.key in setOf("failed", "declined", "not_charged")
    // If the timestamp can't be turned into a clock string, the time part of the subtitle becomes
    // empty and the row still draws.
    val clock = runCatching { LockText.karachiClock(item.createdAt) }.getOrDefault("")
    // The masked source, when present, replaces the method name in the subtitle.
    val via = item.sourceMasked ?: methodLabel(item.method)
    // Refunds always get the fixed refund title. A payment uses its description, or the generic
    // payment title when there is none.
    val title = if (isRefund) stringResource(R.string.transactions_txn_list_refund_row)
    else item.description
        ?: stringResource(R.string.transactions_txn_list_payment_row)

    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            Modifier.size(40.dp).background(c.soft, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (isRefund) IxnevelIcons.undo else methodIcon(item.method),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = c.accent.content,
            )
        }
        // Start side (right in RTL): the title, then time and source.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                title,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                stringResource(
                    R.string.transactions_txn_list_row_sub,
                    ltr(clock),
                    via,
                ),
                color = c.muted,
                fontSize = 12.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // End side (left in RTL): status + amount. A refund is shown as a
        // negative amount.
        Column(verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.End) {
            // A refund of 5000 minor units is passed as -5000. A not-charged payment keeps its
            // positive amount but is drawn muted, struck through and at a lighter weight.
            AmountText(
                minor = if (isRefund) -item.amountMinor else item.amountMinor,
                color = if (notCharged) c.muted else c.ink,
                struckThrough = notCharged,
                style = TextStyle(fontSize = 15.sp, fontWeight = if (notCharged) FontWeight.SemiBold else FontWeight.Bold),
            )
            // The dispute countdown shows whenever a dispute object is present, for refunds as
            // well as payments. daysLeft picks the plural form and also fills the number.
            item.dispute?.let { dispute ->
                Text(
                    pluralStringResource(R.plurals.transactions_txn_list_dispute_days, dispute.daysLeft, dispute.daysLeft),
                    color = c.bad.content, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                )
            }
            // Net amount under the gross, for payments that went through.
            item.netMinor?.let { net ->
                if (!isRefund && !notCharged) {
                    // The net line needs a non-null netMinor on a payment that is not not-charged.
                    // A pending payment that carries a net value therefore shows it too.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            stringResource(R.string.transactions_txn_list_net),
                            color = c.muted,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        AmountText(
                            minor = net,
                            color = c.muted,
                            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
                        )
                    }
                }
            }
            // Every non-successful payment gets a pill in its outcome's tone. The dot is added
            // only for the three not-charged keys. Refunds never get a status pill.
            if (!isRefund && outcome.key != "successful") {
                TxnPill(text = statusWord(outcome.key), tone = outcome.tone.toAp1(), dot = notCharged)
            }
            if (!isRefund && outcome.key == "successful") {
                // Dispute or refund state of a successful payment.
                when {
                    // The when stops at the first match, so a disputed payment shows only the
                    // disputed pill even if it is also partly or fully refunded. A successful
                    // payment with none of these states gets no pill.
                    item.disputed -> TxnPill(
                        stringResource(R.string.transactions_txn_list_disputed),
                        Ap1Tone.Bad,
                    )
                    item.refundState == PaymentRefundState.PartlyRefunded -> TxnPill(
                        stringResource(R.string.transactions_txn_list_partly_refunded),
                        Ap1Tone.Warn,
                    )
                    item.refundState == PaymentRefundState.Refunded -> TxnPill(
                        stringResource(R.string.transactions_txn_list_refunded),
                        Ap1Tone.Neutral,
                    )
                }
            }
            // The not-charged note sits below any pill, explaining the struck-through amount.
            if (notCharged) {
                Text(stringResource(R.string.txn_not_charged), color = c.muted, fontSize = 12.sp)
            }
        }
    }
}

/** The payment count, joined with the refund count when there are refunds. */
@Composable
internal fun countText(payments: Int, refunds: Int): String {
    // The payment count is looked up as a plural even when it is zero.
    val paymentPart = pluralStringResource(R.plurals.transactions_txn_list_count_payments, payments, payments)
    // With payments 3 and refunds 1, the two plural phrases are joined by the combined string.
    // With refunds 0 or fewer, only the payment phrase is returned.
    return if (refunds > 0) {
        stringResource(
            R.string.transactions_txn_list_count_with_refunds,
            paymentPart,
            pluralStringResource(R.plurals.transactions_txn_list_count_refunds, refunds, refunds),
        )
    } else {
        paymentPart
    }
}

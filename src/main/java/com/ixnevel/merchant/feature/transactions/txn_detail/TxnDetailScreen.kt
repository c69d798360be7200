/*
 * Renders the transaction detail screen from a TxnDetailUi and sends every user action out as a
 * TxnDetailEvent through onEvent, so nothing here holds state beyond scroll position. A top bar
 * sits above a LoadableContent that is handed state.loaded and the retry and sign-in events. Its
 * content lambda receives the board and stacks the sections in one scrolling column: the dispute
 * banner, the hero, the facts card, the money card (privileged only), the timeline, the void card
 * and the actions. Most sections read only board or board.detail, while the void card and action
 * row also take the whole state.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetailRefundEligibilityReason
import com.ixnevel.merchant.core.net.gen.PaymentDetailSettlementStatus
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.outcome.MoneyKind
import com.ixnevel.merchant.core.outcome.OutcomeStatus
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.PaymentAction
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.transactions.txn_list.TxnIcons
import com.ixnevel.merchant.feature.transactions.txn_list.methodLabel
import com.ixnevel.merchant.feature.transactions.txn_list.statusWord
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

@Composable
fun TxnDetailScreen(state: TxnDetailUi, onEvent: (TxnDetailEvent) -> Unit) {
    // Read once here and passed to Facts and Timeline, which take the language as an explicit
    // argument.
    val lang = appLanguage()
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
    ) {
        TopBar(stringResource(R.string.transactions_txn_detail_title), onBack = { onEvent(TxnDetailEvent.Back) })

        // weight(1f) gives the loadable area all the height left below the top bar.
        LoadableContent(
            state = state.loaded,
            onRetry = { onEvent(TxnDetailEvent.Retry) },
            onSignIn = { onEvent(TxnDetailEvent.SignIn) },
            modifier = Modifier.weight(1f),
        ) { board ->
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // state.cta is checked apart from state.loaded, so it shows at the top of a board
                // that is already loaded. Its retry and sign-in callbacks become Retry and SignIn
                // events.
                state.cta?.let {
                    ScreenStateView(it, { onEvent(TxnDetailEvent.Retry) }, { onEvent(TxnDetailEvent.SignIn) })
                }

                DisputeBanner(board, onEvent)

                Hero(board)

                Facts(board.detail, lang)

                // Money is privileged-only; a cashier sees a notice instead.
                if (board.privileged) {
                    Money(board)
                } else {
                    Ap1Banner(
                        tone = Ap1Tone.Neutral,
                        icon = IxnevelIcons.shield,
                        title = stringResource(R.string.transactions_txn_detail_cashier_title),
                        body = stringResource(R.string.transactions_txn_detail_cashier_body),
                    )
                }

                Timeline(board.detail, lang)

                // VoidCard and Actions get the full state as well as the board, alongside onEvent.
                VoidCard(board, state, onEvent)

                Actions(board, state, onEvent)

                Ap1Link(
                    text = stringResource(R.string.transactions_txn_detail_chat),
                    onClick = { onEvent(TxnDetailEvent.Chat) },
                    icon = Ap1Icons.chat,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        }
    }
}

/** What the user did on the detail screen; each is a stateless object, matched on type alone. */
sealed interface TxnDetailEvent {
    data object Back : TxnDetailEvent
    data object Retry : TxnDetailEvent
    data object SignIn : TxnDetailEvent
    data object Void : TxnDetailEvent
    data object Refund : TxnDetailEvent
    data object AskOwner : TxnDetailEvent
    data object SeeRequest : TxnDetailEvent
    data object Dispute : TxnDetailEvent
    data object Send : TxnDetailEvent
    data object Pdf : TxnDetailEvent
    data object Chat : TxnDetailEvent
    data object CheckVoid : TxnDetailEvent
}

@Composable
private fun DisputeBanner(board: TxnDetailBoard, onEvent: (TxnDetailEvent) -> Unit) {
    // With no dispute the composable returns at once and shows nothing.
    val dispute = board.detail.dispute ?: return
    if (board.privileged) {
        // Respond-by date in Karachi time; blank when it cannot be parsed.
        val due = ltr(
            runCatching {
                // respondBy must be an ISO-8601 instant; it is converted to a calendar date in the
                // Karachi zone.
                val d = Instant.parse(dispute.respondBy)
                    .atZone(KarachiTime.zone).toLocalDate()
                KarachiTime.date(d, appLanguage())
            }.getOrDefault(""),
        )
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The disputed amount is shown only when it is positive; otherwise the full amount is
            // used, so disputedMinor 0 with amountMinor 150000 formats 150000.
            Ap1Banner(
                tone = Ap1Tone.Bad,
                icon = TxnIcons.Flag,
                title = stringResource(R.string.transactions_txn_detail_dispute_title, due),
                body = stringResource(
                    R.string.transactions_txn_detail_dispute_body,
                    ltr(
                        formatMinor(
                            board.detail.amounts.disputedMinor.takeIf { it > 0 }
                                ?: board.detail.amountMinor,
                        ),
                    ),
                ),
            )
            // The link only raises Dispute and leaves the response flow to the receiver.
            Ap1Link(
                stringResource(R.string.transactions_txn_detail_dispute_respond),
                { onEvent(TxnDetailEvent.Dispute) },
            )
        }
    } else {
        // Users who are not privileged see a neutral notice with no date, amount or link.
        Ap1Banner(
            tone = Ap1Tone.Neutral,
            icon = TxnIcons.Flag,
            title = stringResource(R.string.transactions_txn_detail_dispute_cashier),
            body = null,
        )
    }
}

// Builds the transaction detail rows from a payment detail, skipping absent
// values and an unparsable creation time, and shows them inside a card.
@Composable
private fun Facts(d: PaymentDetail, language: AppLanguage) {
    // The order of this list is the order on screen. Method and payment id are always shown. A
    // createdAt that Instant.parse rejects throws, runCatching turns that into null, and the date
    // row is dropped instead of failing the whole screen.
    val facts = listOfNotNull(
        d.description?.let { Fact(stringResource(R.string.transactions_txn_detail_description), it) },
        Fact(stringResource(R.string.transactions_txn_detail_method), methodLabel(d.method)),
        d.sourceMasked?.let { Fact(stringResource(R.string.transactions_txn_detail_source), ltr(it)) },
        Fact(stringResource(R.string.transactions_txn_detail_id), ltr(d.paymentId), mono = true),
        runCatching { KarachiTime.dateTime(Instant.parse(d.createdAt), language) }.getOrNull()
            ?.let { Fact(stringResource(R.string.transactions_txn_detail_date), it) },
        d.authCode?.let { Fact(stringResource(R.string.transactions_txn_detail_auth), ltr(it), mono = true) },
        d.raastReference?.let { Fact(stringResource(R.string.transactions_txn_detail_raast), ltr(it), mono = true) },
        d.rrn?.let { Fact(stringResource(R.string.transactions_txn_detail_rrn), ltr(it), mono = true) },
        d.receipt?.sent?.let { Fact(stringResource(R.string.transactions_txn_detail_receipt_sent), ltr(it.maskedDestination)) },
    )
    // The last Ap1Kv argument is false only for index 0, so the first row is treated differently
    // from the rows after it.
    Ap1Card { facts.forEachIndexed { i, f -> Ap1Kv(f.label, f.value, f.mono, i > 0) } }
}

/**
 * The mono flag defaults to false and is set only on identifier rows: payment id, auth code, Raast
 * reference and RRN.
 */
private class Fact(
    val label: String,
    val value: String,
    val mono: Boolean = false,
)

/*
 * Draws one labelled amount row, with an optional sample chip and divider.
 */
@Composable
private fun KvAmount(label: String, amountMinor: Long, strong: Boolean = false, sample: Boolean = false, divider: Boolean = true) {
    Column(Modifier.fillMaxWidth()) {
        // The divider is drawn above the row's content, so it separates this row from whatever
        // comes before it in the column.
        if (divider) HorizontalDivider(color = IxnevelTheme.colors.soft)
        // SpaceBetween pushes the label group to the start edge and the amount to the end edge,
        // leaving the free width between them.
        Row(
            Modifier.fillMaxWidth().padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The inner row keeps the chip 6 dp after the label, so both stay together on the
            // start side.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // A null weight lets the bodyMedium style's own weight apply, while the amount
                // side sets Normal explicitly.
                Text(
                    label,
                    color = if (strong) IxnevelTheme.colors.ink else IxnevelTheme.colors.muted,
                    fontWeight = if (strong) FontWeight.Bold else null,
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (sample) SampleChip()
            }
            // The raw minor-unit Long is passed through, and this function does no conversion of
            // its own.
            AmountText(
                minor = amountMinor,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = if (strong) FontWeight.Bold else FontWeight.Normal,
                ),
            )
        }
    }
}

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

// Formats an ISO timestamp as a Karachi clock time; empty when missing or unparsable.
private fun timelineAt(iso: String?): String =
    iso?.let { runCatching { LockText.karachiClock(it) }.getOrNull()?.ltr() }.orEmpty()

// The timeline card's content: its title, one dotted row per (label, time) pair, and the day
// the refunded money reaches the customer.
@Composable
private fun ColumnScope.timelineContent(rows: List<Pair<String, String>>, d: PaymentDetail, language: AppLanguage) {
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
            Ap1Tone.Warn, IxnevelIcons.clock, stringResource(R.string.status_unknown),
            stringResource(R.string.transactions_txn_detail_void_checking),
        )
        // The extra note depends only on voidPending, not on busy, so it can show while the
        // button is idle.
        if (state.voidPending) {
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
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.Void) } },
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
            onClick = remember(onEvent) { { onEvent(TxnDetailEvent.Refund) } },
            danger = true,
        )
    }

    // Ask for a refund, or show the request already made.
    if (PaymentAction.ASK_REFUND in board.actions) {
        val req = d.refundRequest
        // With no refund request yet, only the ask button appears. Otherwise the pending text is
        // shown in a card with the waiting notice and a link to see the request.
        if (req == null) {
            WideAction(
                text = stringResource(R.string.transactions_txn_detail_ask),
                icon = IxnevelIcons.undo,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.AskOwner) } },
            )
        } else {
            Ap1Card {
                Text(
                    text = stringResource(R.string.transactions_txn_detail_pending_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
                RequestWaitingCard(onEvent)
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
            // Share goes to the same receipt-send screen as Send, where the channel is picked.
            SmallAction(
                text = stringResource(R.string.transactions_txn_detail_share),
                icon = Ap1Icons.share,
                onClick = remember(onEvent) { { onEvent(TxnDetailEvent.Send) } },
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

// Click handlers used by the action buttons; each forwards a single event to onEvent.
fun onVoidClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Void)
fun onRefundClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Refund)
fun onAskOwnerClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.AskOwner)
fun onSendFirst(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Send)
/**
 * This emits the same Send event as onSendFirst, so the receiver cannot tell which of the two was
 * used.
 */
fun onSendSecond(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Send)
fun onPdfClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Pdf)

@Composable
private fun ColumnScope.RequestWaitingCard(onEvent: (TxnDetailEvent) -> Unit) {
  Row(
      Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    Icon(IxnevelIcons.clock, null, Modifier.size(20.dp), tint = IxnevelTheme.colors.warn.content)
    // weight(1f) gives the text all width left after the 20dp icon and 10dp gap, so long text
    // wraps instead of pushing the icon off.
    Text(stringResource(R.string.transactions_txn_detail_request_waiting), Modifier.weight(1f),
        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
  }
  val seeLabel = stringResource(R.string.transactions_txn_detail_request_see)
  // Keyed on onEvent, the same lambda instance survives recomposition until onEvent changes,
  // giving Ap1Link a stable onClick.
  val onSeeRequest = remember(onEvent) { { onEvent(TxnDetailEvent.SeeRequest) } }
  Ap1Link(text = seeLabel, onClick = onSeeRequest)
}

/**
 * Returns a string resource id. The when has no else branch, so each reason must be listed. For
 * example, Disputed yields the why_disputed message.
 */
private fun refundWhy(reason: PaymentDetailRefundEligibilityReason): Int = when (reason) {
  PaymentDetailRefundEligibilityReason.Voided -> R.string.transactions_txn_detail_why_voided
  PaymentDetailRefundEligibilityReason.Failed -> R.string.transactions_txn_detail_why_failed
  PaymentDetailRefundEligibilityReason.PendingLink -> R.string.transactions_txn_detail_why_pending_link
  PaymentDetailRefundEligibilityReason.FullyRefunded -> R.string.transactions_txn_detail_why_fully_refunded
  PaymentDetailRefundEligibilityReason.Disputed -> R.string.transactions_txn_detail_why_disputed
  PaymentDetailRefundEligibilityReason.OlderThanWindow -> R.string.transactions_txn_detail_why_older
  PaymentDetailRefundEligibilityReason.RefundUnconfirmed -> R.string.transactions_txn_detail_why_unconfirmed
  // Role and Unknown share one generic message.
  PaymentDetailRefundEligibilityReason.Role, PaymentDetailRefundEligibilityReason.Unknown -> R.string.transactions_txn_detail_why_other
}

@Composable
private fun WideAction(text: String, icon: ImageVector, onClick: () -> Unit, danger: Boolean = false) {
  // One tone colours both icon and label: the bad palette's content colour when danger is true,
  // otherwise the accent palette's.
  val tone = (if (danger) IxnevelTheme.colors.bad else IxnevelTheme.colors.accent).content
  OutlinedButton(onClick = onClick, Modifier.fillMaxWidth().heightIn(min = 48.dp),
      shape = CircleShape) {
    Icon(icon, null, Modifier.padding(end = 8.dp).size(18.dp), tint = tone)
    Text(text, color = tone, style = MaterialTheme.typography.labelLarge)
  }
}

@Composable
private fun SmallAction(text: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier, enabled: Boolean = true) {
  // The caller's modifier, such as a weight inside a Row, is kept and a 48dp minimum height is
  // added. The 8dp horizontal padding leaves more room for the label in narrow buttons.
  OutlinedButton(onClick = onClick, modifier = modifier.heightIn(min = 48.dp),
      enabled = enabled, shape = CircleShape, contentPadding = PaddingValues(horizontal = 8.dp)) {
    SmallActionContent(icon, text)
  }
}

// Content of the small outlined action button: an icon followed by a
// single-line bold label.
@Composable
private fun RowScope.SmallActionContent(icon: ImageVector, text: String) {
    // The null contentDescription leaves the icon out of accessibility reading, so the Text next
    // to it names the action; the 4.dp end padding spaces the icon from the text.
    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.padding(end = 4.dp).size(16.dp))
    // Limiting the label to one line keeps the button's height fixed even when the text is long.
    Text(text, maxLines = 1, style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold))
}

/*
 * Holds the state and events of the transaction detail screen and draws its banners.
 * TxnDetailBoard carries the screen state. Composables pass user actions up through onEvent as
 * TxnDetailEvent values instead of acting on them. mutationBanner turns the latest mutation
 * outcome into a tone and a message. DisputeBanner shows a dispute only when the detail has one,
 * and its content depends on privileged.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.transactions.txn_list.TxnIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import java.time.Instant

// ─── Props ──────────────────────────────────────────────────────────────

data class TxnDetailPayload(
    val id: String,
    val invoice: String?,
    val detail: TxnDetail,
    val privileged: Boolean,
)

/**
 * Screen state; r supplies the resolved strings that mutationBanner reads.
 */
data class TxnDetailBoard(
    val ready: Boolean,
    val loading: Boolean,
    val notFound: Boolean,
    val legacySync: Boolean,
    val signedOut: Boolean,
    val refund: RefundAction,
    val detail: TxnDetail,
    val privileged: Boolean,
    val mutation: TxnDetailMutation,
    val payout: TxnDetailPayout?,
    val invoice: String?,
    val r: TxnDetailResource,
)

/**
 * Each event is a stateless object, so receivers match on type alone.
 */
sealed interface TxnDetailEvent {
    data object Nav : TxnDetailEvent
    data object Retry : TxnDetailEvent
    data object SignIn : TxnDetailEvent
    data object Refund : TxnDetailEvent
    data object Dispute : TxnDetailEvent
    data object Receipt : TxnDetailEvent
    data object Void : TxnDetailEvent
    data object Chat : TxnDetailEvent
    data object Help : TxnDetailEvent
    data object ReportIssue : TxnDetailEvent
}

// ─── Mutation/result banner tone and text ───────────────────────────────

private fun mutationBanner(
    m: TxnDetailMutation,
    r: TxnDetailResource,
): Pair<Ap1Tone, String> = when (m) {
    // Refund, Void, Dispute and Note succeed with an Ok tone, and only Rejected gets Bad.
    TxnDetailMutation.Refund -> Ap1Tone.Ok to r.refunded
    TxnDetailMutation.Void -> Ap1Tone.Ok to r.voided
    TxnDetailMutation.Dispute -> Ap1Tone.Ok to r.disputeOk
    TxnDetailMutation.Rejected -> Ap1Tone.Bad to r.actionRejected
    TxnDetailMutation.Note -> Ap1Tone.Ok to r.noteSaved
    // Idle gives a Neutral tone with empty text.
    TxnDetailMutation.Idle -> Ap1Tone.Neutral to ""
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

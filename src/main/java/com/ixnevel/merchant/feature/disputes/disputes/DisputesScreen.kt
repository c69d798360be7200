/*
 * Renders the merchant's disputes hub from a `DisputesUi` state and reports every user action back
 * through `onEvent` as a `DisputesEvent`. `DisputesScreen` passes `state.loaded` to `Rv1Page` and
 * receives a `view` to draw. An empty `view` shows the hosted empty state. Otherwise it shows
 * count pills, three sections, an optional load-more footer and the explanatory banner. `Group`
 * draws one section of rows. `DisputeRow` derives the row's tone, icon, subtitle and pill from the
 * item's state and outcome, always checking state before outcome.
 */
package com.ixnevel.merchant.feature.disputes.disputes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.DisputesListItem
import com.ixnevel.merchant.core.net.gen.DisputesOutcome
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.core.repo.PagerState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Label
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.colors
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Tap
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ListFooter
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Disputes hub: at-a-glance counts, grouped sections, the load-more footer,
// the how-disputes-are-decided copy, and the empty state.

@Composable
fun DisputesScreen(state: DisputesUi, onEvent: (DisputesEvent) -> Unit) {
    // Back, retry and sign-in are forwarded as plain events, and the content lambda reads only
    // `view` plus `state.showHow`.
    Rv1Page(
        title = stringResource(R.string.disputes_disputes_title),
        onBack = { onEvent(DisputesEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(DisputesEvent.Retry) },
        onSignIn = { onEvent(DisputesEvent.SignIn) },
    ) { view ->
        if (view.empty) {
            // Empty state, plus the how-it's-decided copy when requested.
            HostedState(
                id = ScreenId.DISPUTES_EMPTY,
                args = HostedArgs(onAction = { onEvent(DisputesEvent.How) }),
            )
            // The empty state's menu sends `DisputesEvent.How`, but this banner depends only on
            // `state.showHow`, so it appears only once whatever handles that event sets the flag.
            if (state.showHow) How()
        } else {
            // At-a-glance counts.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // These pill tones match the row tones chosen in `DisputeRow`: needs response is
                // Bad, in review is Warn, closed is Neutral.
                Rv1Pill(stringResource(R.string.disputes_disputes_count_needs, view.counts.needsResponse), Rv1Tone.Bad)
                Rv1Pill(stringResource(R.string.disputes_disputes_count_review, view.counts.inReview), Rv1Tone.Warn)
                Rv1Pill(stringResource(R.string.disputes_disputes_count_closed, view.counts.closed), Rv1Tone.Neutral)
            }

            // Sections always appear in this order. `Group` returns early on an empty list, so a
            // section with no rows draws neither its label nor its card.
            Group(R.string.disputes_disputes_group_needs, view.needsResponse, onEvent)
            Group(R.string.disputes_disputes_group_review, view.inReview, onEvent)
            Group(R.string.disputes_disputes_group_closed, view.closed, onEvent)

            // Load-more footer — only when paginated.
            if (view.nextCursor != null || view.loadingMore || view.moreFailed) {
                // The footer appears when any of the three flags holds. `ended` is derived from a
                // null cursor, so a failed load with no cursor gives a footer with `ended` and
                // `failed` both true.
                ListFooter(
                    state = PagerState(
                        rows = view.rows,
                        nextCursor = view.nextCursor,
                        ended = view.nextCursor == null,
                        loading = view.loadingMore,
                        failed = view.moreFailed,
                    ),
                    onLoadMore = { onEvent(DisputesEvent.LoadMore) },
                )
            }

            // In the non-empty branch the banner is always shown, unlike the empty branch where
            // `showHow` gates it.
            How()
        }
    }
}

/** The how-disputes-are-decided banner. */
@Composable
private fun How() {
    // The banner takes no parameters and holds no state, so both call sites render identical
    // content.
    Rv1Banner(
        tone = Rv1Tone.Info,
        icon = IxnevelIcons.info,
        title = stringResource(R.string.disputes_disputes_how_title),
        body = stringResource(R.string.disputes_disputes_how_body),
    )
}

/**
 * `label` is a string resource id, resolved with `stringResource` inside the section.
 */
@Composable
private fun Group(label: Int, rows: List<DisputesListItem>, onEvent: (DisputesEvent) -> Unit) {
    // Returning before the label keeps empty sections from leaving an orphan heading.
    if (rows.isEmpty()) return
    Rv1Label(stringResource(label))
    Rv1Card {
        // A divider is drawn before every row except the first, so dividers appear only between
        // rows.
        rows.forEachIndexed { index, item ->
            if (index > 0) HorizontalDivider(color = IxnevelTheme.colors.soft)
            // The whole item travels with the Open event, so the handler gets every field without
            // a lookup.
            DisputeRow(item, onClick = { onEvent(DisputesEvent.Open(item)) })
        }
    }
}

/** Row: reason, status line (with the masked card), amount and tone pill. */
@Composable
private fun DisputeRow(item: DisputesListItem, onClick: () -> Unit) {
    // `lang` is passed to every `rv1Day` call so dates are formatted for the app language.
    val lang = appLanguage()
    // State wins over outcome: a NeedsResponse item with a Won outcome is still Bad. Every other
    // closed item, including Lost and Accepted, is Neutral.
    val tone = when {
        item.state == DisputesState.NeedsResponse -> Rv1Tone.Bad
        item.state == DisputesState.InReview -> Rv1Tone.Warn
        item.outcome == DisputesOutcome.Won -> Rv1Tone.Ok
        else -> Rv1Tone.Neutral
    }
    // A win uses the check; any other close uses the Rv1 close cross.
    val icon = when {
        // The icon uses the same precedence as the tone, so icon and tone colour always agree.
        item.state == DisputesState.NeedsResponse -> IxnevelIcons.alert
        item.state == DisputesState.InReview -> IxnevelIcons.clock
        item.outcome == DisputesOutcome.Won -> IxnevelIcons.check
        else -> Rv1Icons.close
    }
    // The card mask is the fallback subtitle in every branch below. The mask and each formatted
    // date are passed through `ltr()` before insertion.
    val card = item.cardMask.ltr()
    val sub = when (item.state) {
        // The due-date sentence is used only when `dueAt` formats to a day. Otherwise the subtitle
        // is just the card.
        DisputesState.NeedsResponse -> rv1Day(item.dueAt, lang)?.let { stringResource(R.string.disputes_disputes_sub_respond, card, it.ltr()) } ?: card
        DisputesState.InReview -> when {
            // The `!!` below depends on `rv1Day` returning the same non-null value when called
            // again with the same arguments. An item with only `expectedDecisionBy` falls through
            // to the bare card.
            rv1Day(item.evidenceSentAt, lang) != null && rv1Day(item.expectedDecisionBy, lang) != null ->
                stringResource(R.string.disputes_disputes_sub_review,
                    rv1Day(item.evidenceSentAt, lang)!!.ltr(),
                    rv1Day(item.expectedDecisionBy, lang)!!.ltr())
            rv1Day(item.evidenceSentAt, lang) != null ->
                stringResource(R.string.disputes_disputes_sub_review_sent, rv1Day(item.evidenceSentAt, lang)!!.ltr())
            else -> card
        }
        else -> when {
            // Without a formatted decision day the subtitle is the card whatever the outcome, and
            // an unmatched outcome also falls back to the card.
            rv1Day(item.decidedAt, lang) == null -> card
            item.outcome == DisputesOutcome.Won -> stringResource(R.string.disputes_disputes_sub_won, rv1Day(item.decidedAt, lang)!!.ltr())
            item.outcome == DisputesOutcome.Lost -> stringResource(R.string.disputes_disputes_sub_lost, rv1Day(item.decidedAt, lang)!!.ltr())
            item.outcome == DisputesOutcome.Accepted -> stringResource(R.string.disputes_disputes_sub_accepted, rv1Day(item.decidedAt, lang)!!.ltr())
            else -> card
        }
    }
    // For NeedsResponse, a known `daysLeft` picks the plural form and fills it. For example, 3
    // gives the quantity-3 form with 3 inserted. A null `daysLeft` uses the generic needs pill.
    val pill = when {
        item.state == DisputesState.NeedsResponse ->
            item.daysLeft?.let { pluralStringResource(R.plurals.disputes_disputes_days_left, it, it) }
                ?: stringResource(R.string.disputes_disputes_pill_needs)
        item.state == DisputesState.InReview -> stringResource(R.string.disputes_disputes_pill_review)
        item.outcome == DisputesOutcome.Won -> stringResource(R.string.disputes_disputes_pill_won)
        item.outcome == DisputesOutcome.Lost -> stringResource(R.string.disputes_disputes_pill_lost)
        item.outcome == DisputesOutcome.Accepted -> stringResource(R.string.disputes_disputes_pill_accepted)
        else -> stringResource(R.string.disputes_disputes_pill_closed)
    }
    // `colors(tone)` supplies the container and content colours used only for the icon tile.
    val tc = colors(tone)
    // `rv1Tap` comes before the vertical padding, so the padding sits inside the tappable area.
    // The 64dp minimum height keeps rows of unequal text at a consistent height.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp).rv1Tap(onClick).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description.
        Box(Modifier.size(40.dp).background(tc.container, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
            Icon(icon, null, modifier = Modifier.size(20.dp), tint = tc.content)
        }
        // `weight(1f)` lets the text column take the leftover width, pushing the amount and pill
        // column to the end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(disputeReasonLabel(item.reason), style = MaterialTheme.typography.titleSmall)
            Text(sub, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.End) {
            // The raw minor-unit amount goes to `AmountText`, which does the formatting, and the
            // pill below reuses the row's tone.
            AmountText(item.amountMinor, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
            Rv1Pill(pill, tone)
        }
    }
}

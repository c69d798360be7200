/*
 * Renders the settlements home screen from a `StlHomeUi` and sends every tap back as a
 * `StlHomeEvent` through the single `onEvent` callback. `StlHomeScreen` wraps a loadable board in
 * a scrolling page and passes the loaded `StlHomeBoard` to `Board`. `Board` draws at most one
 * banner, picked from the payout block state, and then the cards in a fixed order: next payout,
 * held money, account, preferences, history, early release, then the supporting links. Every card
 * reads the same board, mostly its `balances`. Flags such as `owner`, `canManageAccounts` and
 * `canChangePrefs` decide which action links appear. None of these composables keep state of their
 * own: the resolved statuses, the running checks and the "still unknown" set all come in on the
 * board.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.ixnevel.merchant.core.net.gen.BalancesBlockState
import com.ixnevel.merchant.core.net.gen.BalancesDestination
import com.ixnevel.merchant.core.net.gen.BalancesHeld
import com.ixnevel.merchant.core.net.gen.BalancesHeldType
import com.ixnevel.merchant.core.net.gen.BalancesStage
import com.ixnevel.merchant.core.net.gen.PayoutsListItem
import com.ixnevel.merchant.core.net.gen.SecurityPayoutHoldReason
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay

/**
 * The settlement dashboard (`stl_home`): when the merchant gets paid, where, and whether anything
 * stops it. A banner appears only when the backend's payout block says something is paused or
 * held; below it come the expected payout with its breakdown, held money, the payment account,
 * the payout preference, the recent-settlements list and, when offered, the early-release card.
 * Sample figures carry a `SampleChip`.
 */
@Composable
fun StlHomeScreen(state: StlHomeUi, onEvent: (StlHomeEvent) -> Unit) {
    // The loadable board and the failure view both turn retry and sign-in into the same two
    // events, so the caller handles them the same way whichever view raised them.
    StlPage(title = stringResource(R.string.settlements_stl_home_title), onBack = null, scroll = true) {
        LoadableContent(
            state = state.board,
            onRetry = { onEvent(StlHomeEvent.Retry) },
            onSignIn = { onEvent(StlHomeEvent.SignIn) },
        ) { board -> Board(board, onEvent) }
        // This is drawn after `LoadableContent` on every pass and gets `state.failure` on its own,
        // apart from `state.board`.
        StlFailureView(
            failure = state.failure,
            onRetry = { onEvent(StlHomeEvent.Retry) },
            onSignIn = { onEvent(StlHomeEvent.SignIn) },
        )
    }
}

@Composable
private fun Board(b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    // The theme colours are read once here. They supply the warn tone for pause and wallet-limit
    // banners and the bad tone for every other blocking state.
    val c = IxnevelTheme.colors
    // Critical one-liners — the backend says when, the client phrases. A block without a known
    // family falls back to the neutral "on hold" line, and `None`/`Unknown` show no banner at all.
    val block = b.balances.payoutBlock
    // Only `SecurityPause` and `WalletLimit` get their own banners, and `None`/`Unknown` get none.
    // Every other state, `LegalOrder` included, falls through to the red "held" banner in the
    // `else` branch.
    when (block.state) {
        BalancesBlockState.SecurityPause -> {
            // If `stlMoment` yields null for `block.until`, the title gets the "soon" phrase
            // instead, so the pause title's argument is never missing.
            val until = acctMoment(block.until) ?: stringResource(R.string.settlements_stl_home_pause_soon)
            StlBanner(
                tone = c.warn,
                title = stringResource(R.string.settlements_stl_home_pause_title, until),
                body = pauseBody(b),
                icon = IxnevelIcons.shield,
            )
        }
        // The wallet-limit title and body are fixed strings. Nothing from the block itself is
        // shown.
        BalancesBlockState.WalletLimit -> StlBanner(
            tone = c.warn,
            title = stringResource(R.string.settlements_stl_home_wallet_title),
            body = stringResource(R.string.settlements_stl_home_wallet_body),
            icon = IxnevelIcons.alert,
            // The link only when an in-transit payout actually exists.
            link = if (b.balances.nextPayout.inTransitPayoutId != null) {
                {
                    // A tap sends `WalletLimit`. This link is built only when
                    // `nextPayout.inTransitPayoutId` is non-null.
                    StlLink(
                        label = stringResource(R.string.settlements_stl_home_wallet_link),
                        onClick = { onEvent(StlHomeEvent.WalletLimit) },
                    )
                }
            } else null,
        )
        // These states are listed on purpose: without this branch they would reach `else` and show
        // the red held banner.
        BalancesBlockState.None, BalancesBlockState.Unknown -> { /* no banner — ever */ }
        else -> StlBanner(
            tone = c.bad,
            title = stringResource(R.string.settlements_stl_home_held_title),
            body = stringResource(R.string.settlements_stl_home_held_body),
            icon = IxnevelIcons.alert,
            link = if (block.holdId != null && block.state != BalancesBlockState.LegalOrder) {
                {
                    // The why link needs a `holdId` and any state other than `LegalOrder`. A
                    // `LegalOrder` block with a `holdId` still gets the banner, but no link.
                    StlLink(
                        label = stringResource(R.string.settlements_stl_home_held_why),
                        onClick = { onEvent(StlHomeEvent.WhyHold) },
                    )
                }
            } else null,
        )
    }
    // `NextPayout`, `AccountCard` and `HistoryCard` always draw. `HeldCard` is gated here on a
    // non-empty list, while `PrefsCard` and `EarlyCard` return early by themselves when they have
    // nothing to show.
    NextPayout(b, onEvent)
    if (b.balances.held.isNotEmpty()) HeldCard(b.balances.held, onEvent)
    AccountCard(b, onEvent)
    PrefsCard(b, onEvent)
    HistoryCard(b, onEvent)
    EarlyCard(b, onEvent)
    // Supporting links — visually quiet.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // Calendar and glossary are always offered, whatever the block or stage.
        StlLink(
            label = stringResource(R.string.settlements_stl_home_calendar),
            onClick = { onEvent(StlHomeEvent.Calendar) },
        )
        // The "terms" label sends the `Glossary` event.
        StlLink(
            label = stringResource(R.string.settlements_stl_home_terms),
            onClick = { onEvent(StlHomeEvent.Glossary) },
        )
    }
}

/* ── the critical one-liner's body ──────────────────────────────────────────────────────── */

@Composable
private fun pauseBody(b: StlHomeBoard): String {
    // Each known reason maps to a phrase resource. `Unknown` and null both map to null, which
    // selects the plain body. Because `when` is used as an expression, a new reason constant would
    // not compile until it is mapped here.
    val why = when (b.holdWhy) {
        SecurityPayoutHoldReason.NewDevice -> R.string.settlements_stl_home_why_new_device
        SecurityPayoutHoldReason.PasscodeReset -> R.string.settlements_stl_home_why_passcode
        SecurityPayoutHoldReason.ContactChange -> R.string.settlements_stl_home_why_contact
        SecurityPayoutHoldReason.PayoutAccountChange -> R.string.settlements_stl_home_why_account
        SecurityPayoutHoldReason.Unknown, null -> null
    }
    return if (why != null) {
        // The reason phrase is resolved first, then placed into the pause-body template as its
        // argument.
        stringResource(R.string.settlements_stl_home_pause_body, stringResource(why))
    } else {
        // No reason family on the wire — say so plainly, invent nothing.
        stringResource(R.string.settlements_stl_home_pause_body_plain)
    }
}

/* ── next payout — the headline, inside its own card ───────────────────────────────────── */

@Composable
private fun NextPayout(b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    val c = IxnevelTheme.colors
    val next = b.balances.nextPayout
    // `None` and `Unknown` share the "no payout" title. Every other stage has its own heading.
    val title = when (next.stage) {
        BalancesStage.Expected -> R.string.settlements_stl_home_next_expected
        BalancesStage.Sent -> R.string.settlements_stl_home_next_sent
        BalancesStage.Paused -> R.string.settlements_stl_home_next_paused
        BalancesStage.OnHold -> R.string.settlements_stl_home_next_hold
        BalancesStage.AddAccount -> R.string.settlements_stl_home_next_add
        BalancesStage.None, BalancesStage.Unknown -> R.string.settlements_stl_home_next_none
    }
    // When `stlClock` yields null, the cutoff row is left out and the pending row's sub-label gets
    // an empty string.
    val cutoffAt = stlClock(b.balances.clearing.cutoffAt)
    // This is non-null only for a `Sent` stage that carries an id, so the track link below can
    // appear for sent payouts only.
    val sentId = if (next.stage == BalancesStage.Sent) next.inTransitPayoutId else null

    // This card uses a 6 dp corner, while the secondary cards use 4 dp or `StlCard`'s default.
    StlCard(cornerDp = 6) {
        // Title plus the dimmer cutoff clock; `ltr()` keeps the Latin digits' direction
        // inside an Arabic sentence.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                stringResource(title),
                style = MaterialTheme.typography.labelLarge,
                color = c.muted,
            )
            // The cutoff clock appears only when it could be formatted.
            if (cutoffAt != null) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        stringResource(R.string.settlements_stl_home_cutoff, ltr(cutoffAt)),
                        style = MaterialTheme.typography.labelMedium,
                        color = c.muted,
                    )
                    // A sample chip marks the cutoff time when the board flags it as sample data.
                    if (b.cutoffSample) SampleChip()
                }
            }
        }
        // The headline figure.
        AmountText(minor = next.amountMinor, style = MaterialTheme.typography.displaySmall)
        // Destination line.
        next.destination?.let { d ->
            Text(
                stringResource(R.string.settlements_stl_home_to, destinationLine(d)),
                style = MaterialTheme.typography.bodySmall,
                color = c.muted,
            )
        }
        // "Expected by" only on the expected row — the backend's window end, rendered.
        val expectedBy = if (next.stage == BalancesStage.Expected) acctMoment(next.expectedBy) else null
        // This line shows only for the `Expected` stage, and only when `expectedBy` formats to a
        // non-null moment.
        if (expectedBy != null) {
            Text(
                stringResource(R.string.settlements_stl_home_expected_by, expectedBy),
                style = MaterialTheme.typography.bodySmall,
                color = c.muted,
            )
        }
        // The why-it-stopped line for paused / hold. The sentence is the backend's — verbatim.
        val reason = next.reason
        // A backend reason on any other stage is ignored. It is shown only for `Paused` and
        // `OnHold`.
        if (reason != null && (next.stage == BalancesStage.Paused || next.stage == BalancesStage.OnHold)) {
            Text(reason, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
        // Breakdown: available + pending rolling in, then the deductions (refunds issued,
        // fees deducted), then the target.
        HorizontalDivider(color = c.soft)
        // Available money is taken from the top-level balances, not from `nextPayout`.
        SumRow(stringResource(R.string.settlements_stl_home_row_available), stringResource(R.string.settlements_stl_home_row_available_sub), b.balances.availableMinor)
        // The pending amount is `clearing.amountMinor`. Its sub-label gets the cutoff clock, or an
        // empty string when there is none.
        SumRow(stringResource(R.string.settlements_stl_home_row_pending), stringResource(R.string.settlements_stl_home_row_pending_sub, ltr(cutoffAt ?: "")), b.balances.clearing.amountMinor)
        // Deductions are negated and drawn in the bad colour. A zero amount hides the row. These
        // rows are only displayed and are never summed.
        if (next.deductRefundMinor > 0) {
            SumRow(
                stringResource(R.string.settlements_stl_home_row_refund),
                stringResource(R.string.settlements_stl_home_row_refund_sub),
                -next.deductRefundMinor, bad = true,
            )
        }
        // Example: available 10000, pending 5000, refund 1500 and fee 300 give rows of 10000,
        // 5000, −1500 and −300. The total row below still shows the backend's `amountMinor`, which
        // is 13200 only if the backend's figures agree.
        if (next.deductFeeMinor > 0) {
            SumRow(
                stringResource(R.string.settlements_stl_home_row_fee),
                stringResource(R.string.settlements_stl_home_row_fee_sub),
                -next.deductFeeMinor, bad = true,
            )
        }
        HorizontalDivider(color = c.line)
        // This total is `next.amountMinor` exactly as sent, the same figure as the headline above.
        SumRow(stringResource(R.string.settlements_stl_home_row_next), null, next.amountMinor, strong = true)
        // Shortfall: only when there's an actual remainder. The owner sees and acts; the staff
        // sees and waits.
        val owed = b.balances.owed?.takeIf { it.remainingAfterNextPayoutMinor > 0 }
        // `takeIf` drops an `owed` whose remainder is zero or negative, so this block runs only
        // for a real shortfall.
        if (owed != null) {
            // Owners get the bare amount plus a link that sends `Owed`. Staff get the same amount
            // with an explanatory sub-label and no action.
            if (b.owner) {
                SumRow(stringResource(R.string.settlements_stl_home_row_owed), null, owed.remainingAfterNextPayoutMinor, bad = true)
                StlLink(stringResource(R.string.settlements_stl_home_see_owed), { onEvent(StlHomeEvent.Owed) })
            } else {
                SumRow(
                    stringResource(R.string.settlements_stl_home_row_owed),
                    stringResource(R.string.settlements_stl_home_row_owed_mgr),
                    owed.remainingAfterNextPayoutMinor, bad = true,
                )
            }
        }
        // Action line — only where the stage needs one.
        if (next.stage == BalancesStage.AddAccount) {
            // The add-account link belongs only to the `AddAccount` stage. No other stage offers
            // it.
            StlLink(stringResource(R.string.settlements_stl_home_add_account_link), { onEvent(StlHomeEvent.AddAccount) })
        }
        // A tap sends `OpenInTransit` without an id, so the handler has to take the in-transit
        // payout from its own state.
        if (sentId != null) {
            StlLink(stringResource(R.string.settlements_stl_home_track), { onEvent(StlHomeEvent.OpenInTransit) })
        }
    }
}

/** "Label · mask" — the payout destination line, label from the backend. */
@Composable
private fun destinationLine(d: BalancesDestination): String =
    stringResource(R.string.settlements_stl_home_destination, d.displayName, ltr(d.mask))

/**
 * One breakdown row: the label with an optional muted sub-label, weighted so it wraps, and the
 * amount beside it.
 */
@Composable
private fun SumRow(
    label: String,
    sub: String?,
    amountMinor: Long,
    bad: Boolean = false,
    strong: Boolean = false,
) {
    // The muted colour for sub-labels and the bad colour for deductions come from the theme.
    val c = IxnevelTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With `weight(1f)` the label column takes all the width left over, so long labels wrap
        // while the amount keeps its natural width at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                label,
                style = if (strong) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
            )
            if (sub != null) {
                Text(sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
            }
        }
        // A bad row uses `c.bad.content` and any other row uses `onSurface`. `strong` enlarges
        // label and amount together.
        AmountText(
            minor = amountMinor,
            style = if (strong) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
            color = if (bad) c.bad.content else MaterialTheme.colorScheme.onSurface,
        )
    }
}

/* ── held money — rows inside one card ──────────────────────────────────────────────────── */

@Composable
private fun HeldCard(held: List<BalancesHeld>, onEvent: (StlHomeEvent) -> Unit) {
    // Each held item becomes a tappable row that sends `OpenHeld` with the whole item.
    StlCard(cornerDp = 4) {
        Text(stringResource(R.string.settlements_stl_home_held_card), style = MaterialTheme.typography.titleSmall)
        held.forEach { item ->
            val dispute = item.type == BalancesHeldType.Dispute
            // Only `Dispute` is told apart. Every other held type is drawn as a risk hold, with
            // the shield icon and a ref subtitle.
            StlRow(
                icon = if (dispute) IxnevelIcons.receipt else IxnevelIcons.shield,
                title = stringResource(
                    if (dispute) R.string.settlements_stl_home_held_dispute else R.string.settlements_stl_home_held_risk,
                ),
                subtitle = if (dispute) {
                    // A dispute row has no subtitle when `stlDay` cannot format `dueAt`.
                    stlDay(item.dueAt)?.let { stringResource(R.string.settlements_stl_home_held_dispute_sub, it) }
                } else {
                    // The reference goes through `ltr` so its characters keep left-to-right order
                    // inside the sentence.
                    stringResource(R.string.settlements_stl_home_held_risk_sub, ltr(item.ref))
                },
                onClick = { onEvent(StlHomeEvent.OpenHeld(item)) },
                tone = IxnevelTheme.colors.warn,
                trailing = {
                    AmountText(minor = item.amountMinor, style = MaterialTheme.typography.bodyMedium)
                },
            )
        }
    }
}

/* ── payment account row ────────────────────────────────────────────────────────────────── */

@Composable
private fun AccountCard(b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    // The account card shows the next payout's destination. With no destination it shows the "no
    // account" text.
    val dest = b.balances.nextPayout.destination
    StlCard {
        StlRow(
            icon = IxnevelIcons.bank,
            title = stringResource(R.string.settlements_stl_home_acct_label),
            subtitle = dest?.let { destinationLine(it) } ?: stringResource(R.string.settlements_stl_home_acct_none),
            onClick = null,
            trailing = if (b.canManageAccounts) {
                {
                    // The manage link, which sends `Accounts`, appears only when the board allows
                    // managing accounts.
                    StlLink(stringResource(R.string.settlements_stl_home_manage), { onEvent(StlHomeEvent.Accounts) })
                }
            } else null,
        )
    }
}

/* ── payout preference summary ──────────────────────────────────────────────────────────── */

@Composable
private fun PrefsCard(b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    // A board without prefs skips this card entirely.
    val prefs = b.prefs ?: return
    StlCard(cornerDp = 4) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(stringResource(R.string.settlements_stl_home_paid_head), style = MaterialTheme.typography.titleSmall)
            if (b.canChangePrefs) {
                StlLink(stringResource(R.string.settlements_stl_home_change), { onEvent(StlHomeEvent.ChangePrefs) })
            }
        }
        // The frequency text is `prefs.speed.title`, shown as it arrives.
        StlKv(label = stringResource(R.string.settlements_stl_home_frequency), value = prefs.speed.title)
        if (prefs.threshold.enabled) {
            // The requested minimum goes in the kv's `extra` slot — `value` is a plain String,
            // so the amount goes through `AmountText`.
            StlKv(
                label = stringResource(R.string.settlements_stl_home_threshold),
                value = "",
                slot = {
                    AmountText(
                        minor = prefs.threshold.amountMinor,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                },
            )
        } else {
            // A disabled threshold shows the fixed "off" text instead of an amount.
            StlKv(label = stringResource(R.string.settlements_stl_home_threshold), value = stringResource(R.string.settlements_stl_home_threshold_off))
        }
    }
}

/* ── recent settlements ─────────────────────────────────────────────────────────────────── */

@Composable
private fun HistoryCard(b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    val c = IxnevelTheme.colors
    StlCard(cornerDp = 4) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(stringResource(R.string.settlements_stl_home_history), style = MaterialTheme.typography.titleSmall)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.settlements_stl_home_settled_month), style = MaterialTheme.typography.labelMedium, color = c.muted)
                // The monthly settled total is drawn next to the heading whether or not there are
                // any items.
                AmountText(minor = b.history.settledThisMonthMinor, style = MaterialTheme.typography.labelMedium, color = c.muted)
            }
        }
        // This empty state is used only when there are no items. With no items the `forEach` below
        // draws nothing.
        if (b.history.items.isEmpty()) {
            // A neutral empty state — the expected payout, when there is one, with its day if known.
            val next = b.balances.nextPayout
            // The "pending" wording needs a positive amount on the `Expected` stage. Any other
            // combination gets the neutral "none" text.
            if (next.amountMinor > 0 && next.stage == BalancesStage.Expected) {
                val amount = formatMinor(next.amountMinor)
                // The day comes from `stlDay(scheduledFor)`, then from `acctMoment(expectedBy)`,
                // and is an empty string if both are null.
                val day = stlDay(next.scheduledFor) ?: acctMoment(next.expectedBy).orEmpty()
                Text(stringResource(R.string.settlements_stl_home_empty_pending, amount, day), style = MaterialTheme.typography.bodyMedium, color = c.muted)
            } else {
                Text(stringResource(R.string.settlements_stl_home_empty_none), style = MaterialTheme.typography.bodyMedium, color = c.muted)
            }
        }
        // Rows keep the backend's list order.
        b.history.items.forEach { item -> HistoryRow(item, b, onEvent) }
    }
}

/**
 * One recent-settlements row: a tap opens the payout detail. The status is the locally resolved
 * one when it exists, else the backend's. An unsettled row gets a checking note plus a
 * check-status link; a tap while a check is running does nothing.
 */
@Composable
private fun HistoryRow(item: PayoutsListItem, b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // A status resolved by a local check wins over the status in the list item, keyed by
    // `payoutId`.
    val status = b.resolved[item.payoutId] ?: item.status
    // The date is the first non-null of completed, returned, sent and initiated, formatted. It is
    // an empty string when none is set or formatting yields null.
    val date = acctMoment(item.completedAt ?: item.returnedAt ?: item.sentAt ?: item.initiatedAt) ?: ""
    Column {
        HorizontalDivider(color = c.soft)
        // The amount goes in the `link` slot, under the subtitle, and the status pill in
        // `trailing`.
        StlRow(
            icon = IxnevelIcons.bank,
            title = "",   // the row's identity is type + date, below
            subtitle = stringResource(R.string.settlements_stl_home_row_when, stlTypeLabel(item.type), date),
            onClick = { onEvent(StlHomeEvent.OpenPayout(item)) },
            trailing = {
                StlPill(text = stlStatusLabel(status), tone = stlStatusTone(status))
            },
            link = { AmountText(minor = item.netMinor, style = MaterialTheme.typography.titleSmall) },
        )
        // Only unsettled statuses get the note and the check link. Settled rows stop at the main
        // row.
        if (stlUnsettled(status)) {
            // A membership in `checking` changes the link label and turns its tap into a no-op, so
            // one payout cannot have two checks running from here.
            val checking = item.payoutId in b.checking
            Text(
                text = if (item.payoutId in b.stillUnknown) {
                    stringResource(R.string.settlements_stl_home_still_checking)
                } else {
                    stringResource(R.string.settlements_stl_home_checking_note)
                },
                style = MaterialTheme.typography.bodySmall,
                color = c.muted,
            )
            // `CheckStatus` carries only the payout id.
            StlLink(
                label = stringResource(
                    if (checking) R.string.settlements_stl_home_checking_now else R.string.settlements_stl_home_check_status,
                ),
                onClick = { if (!checking) onEvent(StlHomeEvent.CheckStatus(item.payoutId)) },
            )
        }
    }
}

/* ── early settlement — offered or absent, never greyed out ─────────────────────────────── */

@Composable
private fun EarlyCard(b: StlHomeBoard, onEvent: (StlHomeEvent) -> Unit) {
    // Nothing rendered unless the backend said "eligible" and sent a quote.
    val quote = b.quote?.takeIf { it.eligible }?.quote ?: return
    // An eligible quote is still hidden from anyone who is not the owner.
    if (!b.owner) return   // a staff user never sees the action
    // When the quote's eta gives no minute count, the plain subtitle without a time is used.
    val minutes = stlMinutes(quote.eta)
    StlCard {
        StlRow(
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.settlements_stl_home_early_head),
            subtitle = if (minutes != null) {
                // The amount offered is the pending clearing amount, formatted with `formatMinor`.
                // It is not the quote's own figures.
                stringResource(R.string.settlements_stl_home_early_sub, formatMinor(b.balances.clearing.amountMinor), minutes.toString())
            } else {
                stringResource(R.string.settlements_stl_home_early_sub_plain, formatMinor(b.balances.clearing.amountMinor))
            },
            onClick = { onEvent(StlHomeEvent.Release) },
            trailing = { if (b.earlySample) SampleChip() },
        )
    }
}

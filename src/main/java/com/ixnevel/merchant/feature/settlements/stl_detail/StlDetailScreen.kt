/*
 * Renders a payout's detail page in Compose from a StlDetailUi state and sends every user action
 * back as a StlDetailEvent through the single onEvent callback. StlDetailScreen wraps the page. It
 * lets LoadableContent handle the loading and error states of state.payout, and it always adds a
 * StlFailureView below. Body lays out the loaded PayoutsDetail from top to bottom: the hero
 * amount, one status block chosen by precedence, an optional reroute banner, the facts card, the
 * money breakdown, the included payments and the statement actions. Steps and railLabel build the
 * in-transit timeline, and Breakdown and amountSlot build the amount rows.
 */
package com.ixnevel.merchant.feature.settlements.stl_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsDetailRail
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.PayoutsType
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailureView
import com.ixnevel.merchant.feature.settlements.stl_home.StlGhost
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlLink
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPill
import com.ixnevel.merchant.feature.settlements.stl_home.StlSmall
import com.ixnevel.merchant.feature.settlements.stl_home.StlStep
import com.ixnevel.merchant.feature.settlements.stl_home.StlStepState
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.feature.settlements.stl_home.stlInTransit
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.feature.settlements.stl_home.stlStatusLabel
import com.ixnevel.merchant.feature.settlements.stl_home.stlStatusTone
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The screen is stateless: it reads everything from state, and each tap, retry, sign-in or home
 * action becomes an event for the caller to handle.
 */
@Composable
public fun StlDetailScreen(
    state: StlDetailUi,
    onEvent: (StlDetailEvent) -> Unit,
) {
    StlPage(
        title = stringResource(R.string.settlements_stl_detail_title),
        onBack = { onEvent(StlDetailEvent.Home) },
    ) {
        // Body runs only with the payout that LoadableContent unwraps from state.payout; loading
        // and error display, with their Retry and SignIn events, are left to LoadableContent.
        LoadableContent(
            state = state.payout,
            onRetry = { onEvent(StlDetailEvent.Retry) },
            onSignIn = { onEvent(StlDetailEvent.SignIn) },
            content = { p -> Body(p, state, onEvent) },
        )
        // This sits outside LoadableContent, so it is composed whether or not the payout has
        // loaded, and it takes its own state.failure; its status check sends the same CheckStatus
        // event as the banner link in Body.
        StlFailureView(
            failure = state.failure,
            onRetry = { onEvent(StlDetailEvent.CheckStatus) },
            onSignIn = { onEvent(StlDetailEvent.SignIn) },
        )
    }
}

@Composable
private fun Body(p: PayoutsDetail, state: StlDetailUi, onEvent: (StlDetailEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // A non-null state.status takes precedence over the fetched payout's status for the pill and
    // the status block; for example, state.status OnHold with p.status Returned shows the hold
    // banner.
    val status = state.status ?: p.status

    // Hero: the net amount and its status.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The hero shows the same netMinor as the bold paid row at the end of the breakdown.
        AmountText(p.breakdown.netMinor, style = MaterialTheme.typography.displaySmall)
        StlPill(stlStatusLabel(status), stlStatusTone(status))
    }

    // Returned, on hold and in transit each get their own block; anything else offers a status check.
    if (status == PayoutsStatus.Returned) {
        // The banner text is the payout's own returnReason, and its link sends Failed.
        StlBanner(
            c.bad, stringResource(R.string.settlements_stl_detail_returned_title),
            p.returnReason, icon = IxnevelIcons.alert,
        ) { StlLink(stringResource(R.string.settlements_stl_detail_what_now)) { onEvent(StlDetailEvent.Failed) } }
    } else if (status == PayoutsStatus.OnHold) {
        // The hold banner only informs and has no action link.
        StlBanner(
            c.warn, stringResource(R.string.settlements_stl_detail_hold_title),
            stringResource(R.string.settlements_stl_detail_hold_body), icon = IxnevelIcons.shield,
        )
    } else if (stlInTransit(status)) {
        // The timeline appears only for an in-transit status that is neither Returned nor OnHold,
        // since those branches are checked first.
        Steps(p)
    } else if (state.canCheck) {
        // Reached only when no earlier branch matched; if state.canCheck is false, no status block
        // is drawn at all.
        StlBanner(
            c.warn, stringResource(R.string.settlements_stl_detail_unknown_title),
            stringResource(R.string.settlements_stl_detail_unknown_body), icon = IxnevelIcons.clock,
        ) {
            // While state.checking is true, the label changes and the click does nothing, so
            // repeated taps send no extra CheckStatus events.
            StlLink(
                stringResource(if (state.checking) R.string.settlements_stl_detail_checking_now else R.string.settlements_stl_detail_check),
            ) { if (!state.checking) onEvent(StlDetailEvent.CheckStatus) }
        }
    }

    // The reroute banner is independent of the status block and can appear alongside any of them;
    // its link sends WalletLimit.
    p.rerouted?.let { r ->
        StlBanner(
            c.info, stringResource(R.string.settlements_stl_detail_rerouted_title),
            stringResource(R.string.settlements_stl_detail_rerouted_body, ltr(r.fromDestinationMask)),
            icon = IxnevelIcons.bank,
        ) { StlLink(stringResource(R.string.settlements_stl_detail_rerouted_link)) { onEvent(StlDetailEvent.WalletLimit) } }
    }

    // Facts: id, initiated, returned or completed, destination, reference.
    StlCard(spacing = 0) {
        // The id is wrapped in ltr and set in monospace so it reads left to right in any locale.
        StlKv(stringResource(R.string.settlements_stl_detail_id), ltr(p.payoutId), mono = true)
        // A null or unformattable initiatedAt still shows the row, with an empty value.
        StlKv(stringResource(R.string.settlements_stl_detail_initiated), acctMoment(p.initiatedAt).orEmpty())
        // When both timestamps format, only the returned row is shown; when neither does, the row
        // is omitted.
        val returned = acctMoment(p.returnedAt)
        val completed = acctMoment(p.completedAt)
        if (returned != null) StlKv(stringResource(R.string.settlements_stl_detail_returned_at), returned)
        else if (completed != null) StlKv(stringResource(R.string.settlements_stl_detail_completed_at), completed)
        StlKv(
            stringResource(R.string.settlements_stl_detail_destination),
            stringResource(R.string.settlements_stl_detail_account, p.destination.displayName, ltr(p.destination.mask)),
        )
        // With a bankReference the value is ltr and monospace; without one, a placeholder string
        // is shown in the normal font.
        StlKv(
            stringResource(R.string.settlements_stl_detail_reference),
            p.bankReference?.let { ltr(it) } ?: stringResource(R.string.settlements_stl_detail_no_reference),
            mono = p.bankReference != null,
        )
    }

    Breakdown(p, state)

    StlCard(spacing = 4) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.settlements_stl_detail_included), style = MaterialTheme.typography.titleSmall)
            // The count is turned into text and wrapped in ltr so the digits keep their order in
            // right-to-left layouts.
            Text(ltr(p.paymentCount.toString()), style = MaterialTheme.typography.labelLarge, color = c.muted)
        }
        StlLink(stringResource(R.string.settlements_stl_detail_transactions)) { onEvent(StlDetailEvent.Transactions) }
    }

    state.statement?.let { statement ->
        val handler = LocalUriHandler.current
        // The uri handler is read during composition, outside the click lambda, because
        // CompositionLocal values can only be read in composable code.
        StlBanner(
            c.ok, stringResource(R.string.settlements_stl_detail_statement_ready),
            statement.fileName, icon = IxnevelIcons.receipt,
        ) {
            // A failure to open the download URL is ignored.
            StlLink(stringResource(R.string.settlements_stl_detail_statement_open)) {
                runCatching { handler.openUri(statement.downloadUrl) }
            }
        }
    }

    // Disabled while a statement request is in flight.
    StlGhost(
        stringResource(if (state.statementBusy) R.string.settlements_stl_detail_statement_busy else R.string.settlements_stl_detail_statement),
        onClick = { onEvent(StlDetailEvent.Statement) },
        enabled = !state.statementBusy,
    )
}

/** Progress steps of a payout in transit; early release and on-time payouts have their own sequences. */
@Composable
private fun Steps(p: PayoutsDetail) {
    // Both times are formatted once; when one is null, the steps that would show it lose their
    // subtitle instead of showing a blank.
    val eta = acctMoment(p.eta)
    val sent = acctMoment(p.sentAt)
    StlCard(spacing = 10) {
        Text(stringResource(R.string.settlements_stl_detail_processing), style = MaterialTheme.typography.titleSmall)
        // Early release skips the business-day close: released is done, sending is current and
        // arrival in the account is still to come.
        if (p.type == PayoutsType.EarlyRelease) {
            StlStep(StlStepState.Done, stringResource(R.string.settlements_stl_detail_step_released), sent?.let { stringResource(R.string.settlements_stl_detail_step_released_sub, it) })
            StlStep(StlStepState.Now, stringResource(R.string.settlements_stl_detail_step_sending, p.destination.displayName), eta?.let { stringResource(R.string.settlements_stl_detail_step_arrives, it) })
            StlStep(StlStepState.Todo, stringResource(R.string.settlements_stl_detail_step_account))
        } else {
            StlStep(StlStepState.Done, stringResource(R.string.settlements_stl_detail_step_closed), stlDay(p.closedBusinessDate))
            StlStep(if (sent != null) StlStepState.Done else StlStepState.Now, stringResource(R.string.settlements_stl_detail_step_sent), sent?.let { stringResource(R.string.settlements_stl_detail_step_sent_sub, it, railLabel(p.rail)) })
            StlStep(if (sent != null) StlStepState.Now else StlStepState.Todo, stringResource(R.string.settlements_stl_detail_step_bank), eta?.let { stringResource(R.string.settlements_stl_detail_step_usually, it) })
            StlStep(StlStepState.Todo, stringResource(R.string.settlements_stl_detail_step_account))
        }
    }
}

// Unknown rails are labelled as RAAST.
@Composable
private fun railLabel(rail: PayoutsDetailRail): String = stringResource(
    when (rail) {
        // The when is used as an expression without an else, so it must name every
        // PayoutsDetailRail value.
        PayoutsDetailRail.Raast, PayoutsDetailRail.Unknown -> R.string.settlements_stl_detail_rail_raast
        PayoutsDetailRail.Ibft -> R.string.settlements_stl_detail_rail_ibft
        PayoutsDetailRail.Wallet -> R.string.settlements_stl_detail_rail_wallet
    },
)

@Composable
private fun Breakdown(p: PayoutsDetail, state: StlDetailUi) {
    // Every amount in the breakdown is read in minor units from this one object and passed to
    // AmountText without any arithmetic here.
    val b = p.breakdown
    StlCard(spacing = 0) {
        Text(stringResource(R.string.settlements_stl_detail_breakdown), style = MaterialTheme.typography.titleSmall)
        // A positive cleared balance splits the payments into cleared balance and today's payments.
        if (b.clearedBalanceMinor > 0) {
            // The value text is empty because the amount is drawn by the slot; for example, a
            // clearedBalanceMinor of 5000 shows the cleared and today rows instead of the single
            // gross row.
            StlKv(stringResource(R.string.settlements_stl_detail_cleared), "", slot = amountSlot(b.clearedBalanceMinor))
            StlKv(stringResource(R.string.settlements_stl_detail_today), "", slot = amountSlot(b.todaysPaymentsMinor))
        } else {
            StlKv(stringResource(R.string.settlements_stl_detail_payments), "", slot = amountSlot(b.grossMinor))
        }
        // Refunds and tax are always listed, even when they are zero.
        StlKv(stringResource(R.string.settlements_stl_detail_refunds), "", slot = amountSlot(b.refundsMinor))
        StlKv(stringResource(R.string.settlements_stl_detail_tax), "", slot = amountSlot(b.withholdingTaxMinor))
        // This uses the same condition as the split above, so the fees label says "today" exactly
        // when the payments are split.
        StlKv(stringResource(if (b.clearedBalanceMinor > 0) R.string.settlements_stl_detail_fees_today else R.string.settlements_stl_detail_fees), "", slot = amountSlot(b.feesMinor))
        // These three rows appear only for a positive amount; zero or negative values are hidden.
        if (b.earlyReleaseFeeMinor > 0) StlKv(stringResource(R.string.settlements_stl_detail_early_fee), "", slot = amountSlot(b.earlyReleaseFeeMinor))
        if (b.feesOwedEarlierMinor > 0) StlKv(stringResource(R.string.settlements_stl_detail_fees_earlier), "", slot = amountSlot(b.feesOwedEarlierMinor))
        if (b.feesStillOwedMinor > 0) StlKv(stringResource(R.string.settlements_stl_detail_fees_owed), "", slot = amountSlot(b.feesStillOwedMinor))
        // The total row is bold and uses a larger text style than amountSlot, so it builds its own
        // slot.
        StlKv(stringResource(R.string.settlements_stl_detail_paid), "", strong = true, slot = { AmountText(b.netMinor, style = MaterialTheme.typography.titleSmall) })
    }
    // Withholding tax note, shown only while state.taxSample is set.
    if (state.taxSample) {
        // The tax note is followed by a sample marker.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            StlSmall(stringResource(R.string.settlements_stl_detail_tax_note))
            SampleChip()
        }
    }
}

// Trailing amount slot for a breakdown row.
private fun amountSlot(amountMinor: Long): @Composable () -> Unit = {
    AmountText(amountMinor, style = MaterialTheme.typography.bodyMedium)
}

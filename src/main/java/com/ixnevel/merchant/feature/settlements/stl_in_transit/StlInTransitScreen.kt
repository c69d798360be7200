/*
 * Renders the merchant's view of one payout travelling to their account from a StlInTransitUi
 * state, and reports every tap back through onEvent as a StlInTransitEvent. The top-level
 * composable chooses between a denied view, a "nothing on its way" hero, or a payout layout. That
 * layout is built from Header, the Checking banner, the Steps money path, a destination card and a
 * note, each chosen by TransitStage. The board's Loadable.Ready value drives both the bottom
 * actions and the body, so their stage tests must stay in step. No state is kept here; everything
 * arrives through parameters.
 */
package com.ixnevel.merchant.feature.settlements.stl_in_transit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsDetailRail
import com.ixnevel.merchant.core.net.gen.PayoutsType
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctStepRow
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctStepState
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * **Bank transfer in transit** — the merchant's view of a payout sent to their account.
 */
@Composable
internal fun StlInTransitScreen(state: StlInTransitUi, onEvent: (StlInTransitEvent) -> Unit) {
    val title = stringResource(R.string.settlements_stl_in_transit_title)
    // Denied access returns before the board is read, so no loading, retry or actions are shown,
    // only the title and a back action.
    if (state.denied) {
        AcctDenied(title, onBack = { onEvent(StlInTransitEvent.Back) })
        return
    }
    val board = state.board
    // The value is null while the board is loading or failed, which leaves the bottom action area
    // empty in those states.
    val transitBoard = (board as? Loadable.Ready)?.value

    AcctPage(
        title = title,
        onBack = { onEvent(StlInTransitEvent.Back) },
        footer = {
            if (transitBoard != null && transitBoard.payout != null && transitBoard.stage != TransitStage.NotOnItsWay) {
                // Details and Help appear only when the body shows a payout: a payout exists and
                // the stage is not NotOnItsWay. This is the negation of the body's hero test, so
                // changing one test means changing both.
                AcctPrimary(
                    label = stringResource(R.string.settlements_stl_in_transit_details),
                    onClick = { onEvent(StlInTransitEvent.Details) },
                )
                AcctGhost(
                    text = stringResource(R.string.settlements_stl_in_transit_help),
                    onClick = { onEvent(StlInTransitEvent.Help) },
                )
            } else if (transitBoard != null) {
                // A ready board with no payout to show gets a single back button, matching the
                // hero message in the body.
                AcctPrimary(
                    label = stringResource(R.string.settlements_stl_in_transit_back),
                    onClick = { onEvent(StlInTransitEvent.Back) },
                )
            }
        },
        content = {
        LoadableContent(
            state = board,
            onRetry = { onEvent(StlInTransitEvent.Retry) },
            onSignIn = { onEvent(StlInTransitEvent.SignIn) },
        ) { b ->
            val p = b.payout
            // This is the same test as the action area uses. With a null payout or NotOnItsWay the
            // merchant sees only the informational hero.
            if (p == null || b.stage == TransitStage.NotOnItsWay) {
                AcctHero(
                    tone = IxnevelTheme.colors.info,
                    icon = IxnevelIcons.bank,
                    title = stringResource(R.string.settlements_stl_in_transit_none_title),
                    body = stringResource(R.string.settlements_stl_in_transit_none_body),
                )
            } else {
                // Every payout stage gets the pill and the amount headline first; what follows
                // depends on the stage.
                Header(payout = p, stage = b.stage)

                if (b.stage == TransitStage.Checking) {
                    // Checking adds its banner above the step card rather than replacing it,
                    // because Checking is not Returned and so still reaches the step card below.
                    Checking(state = state, canCheck = b.canCheck, onEvent = onEvent)
                }

                if (b.stage == TransitStage.Returned) {
                    // A returned payout shows a red banner carrying the payout's return reason in
                    // place of the step list, since the path did not complete.
                    AcctBanner(
                        tone = IxnevelTheme.colors.bad,
                        title = stringResource(R.string.settlements_stl_in_transit_returned),
                        body = p.returnReason,
                        icon = IxnevelIcons.alert,
                    )
                } else {
                    // The rail's steps — or the money path for an early release.
                    AcctCard {
                        Steps(payout = p, stage = b.stage)
                        // The sample chip marks the estimate only while the payout is OnItsWay; a
                        // Checking or Credited payout never shows it, even when etaSample is set.
                        if (b.etaSample && b.stage == TransitStage.OnItsWay) SampleChip()
                    }
                }

                AcctCard {
                    // The destination's display name and mask fill one string, and the mask is
                    // wrapped with ltr so its characters keep their order inside right-to-left
                    // text.
                    AcctKv(
                        label = stringResource(R.string.settlements_stl_in_transit_to),
                        value = stringResource(
                            R.string.settlements_stl_in_transit_to_value,
                            p.destination.displayName,
                            p.destination.mask.ltr(),
                        ),
                    )
                    // The reference row is omitted entirely when the payout has no bank reference.
                    p.bankReference?.let {
                        AcctKv(
                            label = stringResource(R.string.settlements_stl_in_transit_reference),
                            value = it.ltr(),
                            mono = true,
                        )
                    }
                }

                if (b.stage == TransitStage.OnItsWay) {
                    AcctPara(text = stringResource(R.string.settlements_stl_in_transit_note))
                }
            }
            // The failure view sits inside the ready content, so it reports state.failure on top
            // of an already-loaded board, in both the hero and payout branches.
            AcctFailureView(
                state.failure,
                { onEvent(StlInTransitEvent.Retry) },
                { onEvent(StlInTransitEvent.SignIn) },
            )
            }
        }
    )
}

/** The status pill and the amount headline. */
@Composable
private fun Header(payout: PayoutsDetail, stage: TransitStage) {
    val c = IxnevelTheme.colors
    // The net amount is formatted from minor units and wrapped ltr so the digits keep their order
    // inside the localized heading.
    val amount = formatMinor(payout.breakdown.netMinor).ltr()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Credited, Checking and Returned have their own pill colours; every other stage, OnItsWay
        // among them, falls to the accent pill.
        when (stage) {
            TransitStage.Credited ->
                AcctPill(text = stringResource(R.string.settlements_stl_in_transit_pill_credited), color = c.ok)
            TransitStage.Checking ->
                AcctPill(text = stringResource(R.string.settlements_stl_in_transit_pill_checking), color = c.warn)
            TransitStage.Returned ->
                AcctPill(text = stringResource(R.string.settlements_stl_in_transit_pill_returned), color = c.bad)
            else ->
                AcctPill(text = stringResource(R.string.settlements_stl_in_transit_pill), color = c.accent)
        }
    }
    // The headline string takes the formatted amount as its argument, and its wording follows the
    // same stage split as the pill.
    Text(
        text = stringResource(
            when (stage) {
                TransitStage.Credited -> R.string.settlements_stl_in_transit_credited
                TransitStage.Checking -> R.string.settlements_stl_in_transit_unsure
                TransitStage.Returned -> R.string.settlements_stl_in_transit_sent_back
                else -> R.string.settlements_stl_in_transit_heading
            },
            amount,
        ),
        style = MaterialTheme.typography.headlineMedium,
    )
}

/** The banner shown while a payout's status is being checked, with an optional check-now action. */
@Composable
private fun Checking(state: StlInTransitUi, canCheck: Boolean, onEvent: (StlInTransitEvent) -> Unit) {
    AcctBanner(
        tone = IxnevelTheme.colors.warn,
        title = stringResource(R.string.settlements_stl_in_transit_checking_title),
        body = stringResource(
            if (state.unsure) R.string.settlements_stl_in_transit_checking_still
            else R.string.settlements_stl_in_transit_checking_body,
        ),
        icon = IxnevelIcons.clock,
    )
    // The check-now action appears only when the board allows it. While state.checking is true the
    // button shows the in-progress label and is disabled, so a second request cannot be sent from
    // here.
    if (canCheck) {
        AcctGhost(
            text = stringResource(
                if (state.checking) R.string.settlements_stl_in_transit_checking_now
                else R.string.settlements_stl_in_transit_check_now,
            ),
            onClick = { onEvent(StlInTransitEvent.CheckStatus) },
            enabled = !state.checking,
        )
    }
}

/**
 * The money path.
 *
 * A **settlement** shows: day closed → sent over the rail → at the bank → in the account.
 *
 * An **early release** shows: released → sending to the destination → in the account.
 */
@Composable
private fun Steps(payout: PayoutsDetail, stage: TransitStage) {
    val credited = stage == TransitStage.Credited
    // When the payout has no usable ETA this is null, and the steps that depend on it drop their
    // subtitle.
    val eta = acctMoment(payout.eta)
    // Label for the rail the payout went over.
    val bank = when (payout.rail) {
        PayoutsDetailRail.Raast -> stringResource(R.string.settlements_stl_in_transit_rail_raast)
        PayoutsDetailRail.Ibft -> stringResource(R.string.settlements_stl_in_transit_rail_ibft)
        PayoutsDetailRail.Wallet -> stringResource(R.string.settlements_stl_in_transit_rail_wallet)
        PayoutsDetailRail.Unknown -> stringResource(R.string.settlements_stl_in_transit_rail_bank)
    }

    // An early release has three steps and returns here, so none of the settlement steps below it
    // are drawn.
    if (payout.type == PayoutsType.EarlyRelease) {
        // The release step is always Done, since a payout only exists once it has been released.
        AcctStepRow(
            state = AcctStepState.Done,
            title = stringResource(R.string.settlements_stl_in_transit_s_released),
            sub = acctMoment(payout.initiatedAt),
        )
        // The sending step stays the current one until the stage is Credited. Its subtitle names
        // the expected arrival when an ETA exists.
        AcctStepRow(
            state = if (credited) AcctStepState.Done else AcctStepState.Now,
            title = stringResource(
                R.string.settlements_stl_in_transit_s_sending,
                payout.destination.displayName,
            ),
            sub = eta?.let {
                stringResource(R.string.settlements_stl_in_transit_s_arrives, it)
            },
        )
        AcctStepRow(
            state = if (credited) AcctStepState.Done else AcctStepState.Todo,
            title = stringResource(R.string.settlements_stl_in_transit_s_account),
            sub = acctMoment(payout.completedAt),
        )
        return
    }
    // For a settlement, the business-day-closed step is always Done and shows the day that was
    // closed.
    AcctStepRow(
        state = AcctStepState.Done,
        title = stringResource(R.string.settlements_stl_in_transit_s_closed),
        sub = stlDay(payout.closedBusinessDate),
    )
    // A sentAt time marks the rail step Done; without one, that step is the current step.
    val sent = acctMoment(payout.sentAt)
    AcctStepRow(
        state = when {
            sent != null -> AcctStepState.Done
            else -> AcctStepState.Now
        },
        title = stringResource(R.string.settlements_stl_in_transit_s_sent),
        sub = sent?.let { "$it · $bank" },
    )
    AcctStepRow(
        state = when {
            credited -> AcctStepState.Done
            sent != null -> AcctStepState.Now
            else -> AcctStepState.Todo
        },
        title = stringResource(R.string.settlements_stl_in_transit_s_bank),
        sub = eta?.let { stringResource(R.string.settlements_stl_in_transit_s_usually, it) },
    )
    // The last step turns Done only on Credited, and its subtitle is the completion time when one
    // is present.
    AcctStepRow(
        state = if (credited) AcctStepState.Done else AcctStepState.Todo,
        title = stringResource(R.string.settlements_stl_in_transit_s_account),
        sub = acctMoment(payout.completedAt),
    )
}

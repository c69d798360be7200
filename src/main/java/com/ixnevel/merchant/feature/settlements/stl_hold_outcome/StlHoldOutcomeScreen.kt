/*
 * Renders a settlement hold's outcome from a StlHoldOutcomeUi state and reports every user action
 * back as a StlHoldOutcomeEvent through onEvent. A denied state short-circuits to a denial view.
 * Otherwise the hold's Loadable drives both the footer actions and the page body. Every branch
 * maps the outcome the same way: MoreDocuments, Kept and Released each get their own treatment,
 * and any other value is shown as pending in the hero and the decision row.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_outcome

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HoldsOutcome
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Hold Outcome — the hold case's outcome and the next step. A kept hold offers talking
 * or a complaint; a more-documents one takes you to sending a document.
 */
@Composable
fun StlHoldOutcomeScreen(state: StlHoldOutcomeUi, onEvent: (StlHoldOutcomeEvent) -> Unit) {
    val title = stringResource(R.string.settlements_stl_hold_outcome_title)

    // The denied check runs before the page is built, so no hold data or footer is rendered, and
    // the only action left is returning to settlements.
    if (state.denied) {
        AcctDenied(title) { onEvent(StlHoldOutcomeEvent.SeeSettlements) }
        return
    }

    val hold = state.hold
    // The outcome stays null unless the hold is Loadable.Ready, so the footer offers nothing while
    // the hold is loading or has failed.
    val outcome = (hold as? Loadable.Ready)?.value?.outcome

    AcctPage(
        title = title,
        onBack = { onEvent(StlHoldOutcomeEvent.SeeSettlements) },
        footer = {
            when (outcome) {
                null -> Unit // hold not loaded yet, so no action is offered
                // A kept hold gets two actions, and the talk button is drawn busy while
                // state.starting is true.
                HoldsOutcome.Kept -> {
                    AcctPrimary(
                        stringResource(R.string.settlements_stl_hold_outcome_talk),
                        onClick = { onEvent(StlHoldOutcomeEvent.Talk) },
                        busy = state.starting,
                    )
                    AcctGhost(
                        stringResource(R.string.settlements_stl_hold_outcome_complaint),
                        onClick = { onEvent(StlHoldOutcomeEvent.Complaint) },
                    )
                }
                // A hold needing more documents gets a single send-document action. Every other
                // outcome, for example Released or a pending decision, falls through to else and
                // only offers going back to settlements.
                HoldsOutcome.MoreDocuments -> AcctPrimary(
                    stringResource(R.string.settlements_stl_hold_outcome_send_doc),
                    onClick = { onEvent(StlHoldOutcomeEvent.SendDocument) },
                )
                else -> AcctPrimary(
                    stringResource(R.string.settlements_stl_hold_outcome_see),
                    onClick = { onEvent(StlHoldOutcomeEvent.SeeSettlements) },
                )
            }
        },
    ) {
        // The body lambda runs only with the loaded hold d, and LoadableContent handles the other
        // load states using the same Retry and SignIn events as the rest of the screen.
        LoadableContent(hold, {
            onEvent(StlHoldOutcomeEvent.Retry)
        }, onSignIn = { onEvent(StlHoldOutcomeEvent.SignIn) }) { d ->
            val c = IxnevelTheme.colors

            // Hero tone: warn when more documents are needed, bad when the hold is kept,
            // ok on release and info while the decision is pending.
            when (d.outcome) {
                HoldsOutcome.MoreDocuments -> AcctHero(
                    c.warn,
                    IxnevelIcons.receipt,
                    stringResource(R.string.settlements_stl_hold_outcome_more),
                    d.outcomeText,
                )
                HoldsOutcome.Kept -> AcctHero(
                    c.bad,
                    IxnevelIcons.alert,
                    stringResource(R.string.settlements_stl_hold_outcome_kept),
                    d.outcomeText,
                )
                HoldsOutcome.Released -> AcctHero(
                    c.ok,
                    IxnevelIcons.check,
                    stringResource(R.string.settlements_stl_hold_outcome_released),
                    d.outcomeText,
                )
                else -> AcctHero(
                    c.info,
                    IxnevelIcons.clock,
                    stringResource(R.string.settlements_stl_hold_outcome_pending),
                    acctMoment(d.expectedDecisionBy)?.let {
                        // If acctMoment() turns expectedDecisionBy into a value, the pending text
                        // names that deadline. When it yields null, the generic pending body is
                        // used instead.
                        stringResource(R.string.settlements_stl_hold_outcome_pending_by, it)
                    } ?: stringResource(R.string.settlements_stl_hold_outcome_pending_body),
                )
            }

            AcctCard {
                // The case row appears only when caseRef is non-null, and it is shown in monospace
                // after passing through ltr().
                d.caseRef?.let {
                    AcctKv(
                        label = stringResource(R.string.settlements_stl_hold_outcome_case),
                        value = it.ltr(),
                        mono = true,
                    )
                }
                // The held amount is given in minor units and drawn by AmountText through
                // valueContent, so the plain value string is left empty. With no amount, the row
                // is omitted.
                d.amountMinor?.let { minor ->
                    AcctKv(
                        label = stringResource(R.string.settlements_stl_hold_outcome_held),
                        value = "",
                        valueContent = {
                            AmountText(
                                minor,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        },
                    )
                }
                // The decision row is always present and follows the same outcome mapping as the
                // hero, so pending and any unlisted outcome share one label.
                AcctKv(
                    label = stringResource(R.string.settlements_stl_hold_outcome_decision),
                    value = stringResource(
                        when (d.outcome) {
                            HoldsOutcome.MoreDocuments -> R.string.settlements_stl_hold_outcome_d_more
                            HoldsOutcome.Kept -> R.string.settlements_stl_hold_outcome_d_kept
                            HoldsOutcome.Released -> R.string.settlements_stl_hold_outcome_d_released
                            else -> R.string.settlements_stl_hold_outcome_d_pending
                        },
                    ),
                )
            }

            // state.failure is shown below the card, separately from the hold's own load state,
            // and offers the same retry and sign-in events.
            AcctFailureView(state.failure, onRetry = {
                onEvent(StlHoldOutcomeEvent.Retry)
            }, onSignIn = { onEvent(StlHoldOutcomeEvent.SignIn) })
        }
    }
}

/*
 * Renders the screen for a returned payout from the state in StlFailedUi, sending every user
 * action out as a StlFailedEvent through onEvent. StlFailedScreen builds the page frame and
 * top-bar action, and hands a ready PayoutsDetail to Body. Body branches on status. A payout that
 * is no longer Returned gets only a status pill, a banner and a link to its details. A Returned
 * payout shows its net amount, return reason, timestamps, any scheduled retry and the ways to fix
 * it. The screen keeps no state of its own, so retry progress and permissions come from the state
 * flags.
 */
package com.ixnevel.merchant.feature.settlements.stl_failed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailureView
import com.ixnevel.merchant.feature.settlements.stl_home.StlHeading
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlLabel
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPill
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.feature.settlements.stl_home.StlRow
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.feature.settlements.stl_home.stlStatusLabel
import com.ixnevel.merchant.feature.settlements.stl_home.stlStatusTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Payout failed (returned). Shows the reason + the net amount, offers "Retry the
 * same account", and (for an owner) "Set up a new account" while the payout is returned.
 */
@Composable
internal fun StlFailedScreen(state: StlFailedUi, onEvent: (StlFailedEvent) -> Unit) {
    // Null while the payout is still loading or failed to load, so the top-bar action stays hidden
    // until data arrives.
    val p = (state.payout as? Loadable.Ready)?.value
    // The new-account action needs three things together: a loaded payout, an owner, and status
    // Returned. Otherwise action is null and no button is shown.
    StlPage(
        title = stringResource(R.string.settlements_stl_failed_title),
        onBack = { onEvent(StlFailedEvent.Home) },
        primary = if (p != null && state.owner && p.status == PayoutsStatus.Returned) {
            { StlPrimary(stringResource(R.string.settlements_stl_failed_new_account), { onEvent(StlFailedEvent.NewAccount) }) }
        } else null,
    ) {
        // LoadableContent handles the loading and error cases, with its retry sending Reload and
        // its sign-in sending SignIn. Body runs only with a ready payout.
        LoadableContent(state.payout, onRetry = { onEvent(StlFailedEvent.Reload) }, onSignIn = { onEvent(StlFailedEvent.SignIn) }) { payout ->
            Body(payout, state, onEvent)
        }
        // Placed after the content, so it is composed in every load state. Its retry sends Retry,
        // which is separate from the load retry's Reload.
        StlFailureView(state.failure, { onEvent(StlFailedEvent.Retry) }, { onEvent(StlFailedEvent.SignIn) })
    }
}

@Composable
private fun Body(p: PayoutsDetail, state: StlFailedUi, onEvent: (StlFailedEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // A payout that is no longer in `returned` has moved on; hand the user back to its detail page.
    if (p.status != PayoutsStatus.Returned) {
        StlPill(stlStatusLabel(p.status), stlStatusTone(p.status))
        StlBanner(tone = c.info, title = stringResource(R.string.settlements_stl_failed_not_returned), body = stringResource(R.string.settlements_stl_failed_not_returned_body), icon = IxnevelIcons.info)
        StlPrimary(stringResource(R.string.settlements_stl_failed_details), { onEvent(StlFailedEvent.Details) })
        // The early return keeps the returned-only content below from showing for a payout that
        // has moved on.
        return
    }

    StlPill(stringResource(R.string.settlements_stl_failed_pill), c.bad)
    // The heading amount is the net figure from the breakdown, formatted from minor units.
    StlHeading(stringResource(R.string.settlements_stl_failed_heading, formatMinor(p.breakdown.netMinor)))
    // The body uses the reason-bearing string when returnReason is non-null, and the generic
    // string otherwise.
    StlBanner(
        tone = c.bad,
        title = stringResource(R.string.settlements_stl_failed_returned),
        body = p.returnReason?.let { stringResource(R.string.settlements_stl_failed_returned_body_reason, it) }
            ?: stringResource(R.string.settlements_stl_failed_returned_body),
        icon = IxnevelIcons.alert,
    )
    StlCard {
        StlKv(stringResource(R.string.settlements_stl_failed_id), p.payoutId.ltr(), mono = true)
        // The initiated row is always shown, with an empty value if stlMoment gives null. The
        // returned-at row is left out entirely when stlMoment gives null.
        StlKv(stringResource(R.string.settlements_stl_failed_initiated), acctMoment(p.initiatedAt) ?: "")
        acctMoment(p.returnedAt)?.let { StlKv(stringResource(R.string.settlements_stl_failed_returned_at), it) }
    }

    // Once a retry is scheduled, show a "checking" state while it is still open, otherwise the retried line.
    (state.retried?.retry?.scheduledFor ?: p.retry?.scheduledFor)?.let { scheduledFor ->
        val acct = stringResource(R.string.settlements_stl_failed_account, p.destination.displayName, p.destination.mask.ltr())
        // The == true check sends a null retried to the else branch. A retry known only from
        // p.retry therefore shows the success banner and never the checking one.
        if (state.retried?.let { StlFailedViewModel.stillOpen(it) } == true) {
            StlBanner(tone = c.warn, title = stringResource(R.string.settlements_stl_failed_checking), body = stringResource(R.string.settlements_stl_failed_checking_body), icon = IxnevelIcons.clock)
        } else {
            StlBanner(
                tone = c.ok,
                title = stringResource(R.string.settlements_stl_failed_retried),
                body = stringResource(R.string.settlements_stl_failed_retried_body, formatMinor(p.breakdown.netMinor), acct, stlDay(scheduledFor) ?: ""),
                icon = IxnevelIcons.check,
            )
        }
    }

    StlCard {
        StlLabel(stringResource(R.string.settlements_stl_failed_fix))
        // The retry row appears only when canRetry is set. While retrying, the title changes and
        // clicks are ignored, so repeated taps send no extra RetrySame events.
        if (state.canRetry) {
            StlRow(
                icon = IxnevelIcons.undo,
                title = stringResource(if (state.retrying) R.string.settlements_stl_failed_retrying else R.string.settlements_stl_failed_retry),
                subtitle = stringResource(R.string.settlements_stl_failed_retry_sub),
                onClick = { if (!state.retrying) onEvent(StlFailedEvent.RetrySame) },
            )
        }
        // This explanation row is always shown and sends Calendar.
        StlRow(icon = IxnevelIcons.info, title = stringResource(R.string.settlements_stl_failed_why), subtitle = stringResource(R.string.settlements_stl_failed_why_sub), onClick = { onEvent(StlFailedEvent.Calendar) })
    }
}

/*
 * Renders the early-release settlement screen from one StlManualUi snapshot and holds no state of
 * its own. Every tap or keystroke goes back out as a StlManualEvent through onEvent.
 * StlManualScreen frames the page and picks the primary button. LoadableContent passes a ready
 * quote result to Body, which shows either an ineligibility banner or the quote breakdown, and
 * adds the Passcode card only while state.asking is set. Outcome and StlFailureView render below
 * that, whether or not the quote has loaded.
 */
package com.ixnevel.merchant.feature.settlements.stl_manual

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.EarlyReleaseExecutor
import com.ixnevel.merchant.core.net.gen.EarlyReleaseIneligibleReason
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuote
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailureView
import com.ixnevel.merchant.feature.settlements.stl_home.StlField
import com.ixnevel.merchant.feature.settlements.stl_home.StlGhost
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlLink
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPara
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.feature.settlements.stl_home.stlMinutes
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Release settlement now. Shows the early-release quote — the net payout,
 * the fees and where the money goes — and asks for the passcode before the
 * release is confirmed. The release button names the net amount rather than
 * a bare "Confirm".
 */
@Composable
fun StlManualScreen(state: StlManualUi, onEvent: (StlManualEvent) -> Unit) {
    val quote = state.quote
    // offer is non-null only when the quote is Ready, eligible and carries a quote. Loading,
    // failed, ineligible, or eligible with a null quote all give null, and then no release button
    // is shown.
    val offer = (quote as? Loadable.Ready)?.value
        ?.takeIf { it.eligible }?.quote
    // primary is a composable lambda or null. It becomes null once the outcome is WENT_THROUGH, so
    // after a release the only way forward is the Back button that Outcome draws.
    StlPage(
        title = stringResource(R.string.settlements_stl_manual_title),
        onBack = { onEvent(StlManualEvent.Home) },
        primary = offer?.takeIf { state.outcome != StlManualOutcome.WENT_THROUGH }?.let {
            {
                // The button is disabled while the passcode card is open (asking non-null) or a
                // failure is showing, so Release cannot be emitted again over an ask or an error
                // already on screen.
                StlPrimary(
                    label = stringResource(
                        R.string.settlements_stl_manual_release,
                        formatMinor(it.netMinor),
                    ),
                    onClick = { onEvent(StlManualEvent.Release) },
                    enabled = state.asking == null && state.failure == null,
                )
            }
        },
    ) {
        // Retry here reloads the quote. TryAgain, below, belongs to StlFailureView; the two events
        // stay separate.
        LoadableContent(
            state = quote,
            onRetry = { onEvent(StlManualEvent.Retry) },
            onSignIn = { onEvent(StlManualEvent.SignIn) },
        ) { result ->
            Body(result, state, onEvent)
        }

        // Outcome sits outside LoadableContent, so its banners render even when the quote is not
        // in its Ready state.
        Outcome(state, onEvent)

        // failure may be null. Status checks emit their own CheckStatus event rather than reusing
        // TryAgain.
        StlFailureView(
            failure = state.failure,
            onRetry = { onEvent(StlManualEvent.TryAgain) },
            onSignIn = { onEvent(StlManualEvent.SignIn) },
            onStatus = { onEvent(StlManualEvent.CheckStatus) },
        )
    }
}

@Composable
private fun Body(
    result: EarlyReleaseQuoteResult,
    state: StlManualUi,
    onEvent: (StlManualEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    val quote = result.quote

    // Both checks are needed. For example, eligible = true with a null quote still lands here, and
    // with a null ineligibleReason it shows the generic blocked banner.
    if (!result.eligible || quote == null) {
        when (result.ineligibleReason) {
            EarlyReleaseIneligibleReason.NothingPending -> StlBanner(
                tone = c.info,
                title = stringResource(R.string.settlements_stl_manual_nothing_title),
                body = stringResource(R.string.settlements_stl_manual_nothing_body),
                icon = IxnevelIcons.clock,
            )
            // Only a missing verified account offers a way forward, an AddAccount link inside the
            // banner.
            EarlyReleaseIneligibleReason.NoVerifiedAccount -> StlBanner(
                tone = c.warn,
                title = stringResource(R.string.settlements_stl_manual_no_account_title),
                body = stringResource(R.string.settlements_stl_manual_no_account_body),
                icon = IxnevelIcons.bank,
            ) {
                StlLink(
                    label = stringResource(R.string.settlements_stl_manual_add_account),
                    onClick = { onEvent(StlManualEvent.AddAccount) },
                )
            }
            // Role, PayoutsBlocked, Unknown and a missing reason all share one generic blocked
            // banner.
            EarlyReleaseIneligibleReason.Role,
            EarlyReleaseIneligibleReason.PayoutsBlocked,
            EarlyReleaseIneligibleReason.Unknown,
            null -> StlBanner(
                tone = c.warn,
                title = stringResource(R.string.settlements_stl_manual_blocked_title),
                body = stringResource(R.string.settlements_stl_manual_blocked_body),
                icon = IxnevelIcons.shield,
            )
        }
        // Returning here skips the quote cards and the passcode card; past this point quote is
        // smart-cast to non-null.
        return
    }

    // Net out, in plain words, at the top.
    StlCard(spacing = 4) {
        // stlMinutes can give null. The note then falls back to the plain wording, which carries
        // only the total fee rate and no time.
        val eta = stlMinutes(quote.eta)
        Text(
            text = stringResource(R.string.settlements_stl_manual_head),
            style = MaterialTheme.typography.labelLarge,
            color = c.muted,
        )
        AmountText(
            minor = quote.netMinor,
            style = MaterialTheme.typography.displaySmall,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            StlPara(
                text = eta?.let {
                    stringResource(
                        R.string.settlements_stl_manual_note,
                        it.toString(),
                        formatBps(quote.totalFeeRateBps),
                    )
                } ?: stringResource(
                    R.string.settlements_stl_manual_note_plain,
                    formatBps(quote.totalFeeRateBps),
                ),
            )
            // The chip sits beside the note only when state.sample is true.
            if (state.sample) SampleChip()
        }
    }

    StlCard(spacing = 0) {
        // value is empty because the amount is drawn by the trailing AmountText slot rather than
        // as text.
        StlKv(
            label = stringResource(R.string.settlements_stl_manual_sales),
            value = "",
        ) {
            AmountText(
                minor = quote.salesGrossMinor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        StlKv(
            label = stringResource(R.string.settlements_stl_manual_fee_charged),
            value = "",
        ) {
            AmountText(
                minor = quote.feeChargedMinor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // This row's label carries extraFeeRateBps, while the headline note shows totalFeeRateBps;
        // the two rates are formatted separately.
        StlKv(
            label = stringResource(
                R.string.settlements_stl_manual_extra,
                formatBps(quote.extraFeeRateBps),
            ),
            value = "",
        ) {
            AmountText(
                minor = quote.extraFeeMinor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The strong receive row repeats netMinor, the same figure as the headline, the release
        // button and the passcode sentence.
        StlKv(
            label = stringResource(R.string.settlements_stl_manual_receive),
            value = "",
            strong = true,
        ) {
            AmountText(
                minor = quote.netMinor,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        StlKv(
            label = stringResource(R.string.settlements_stl_manual_to),
            value = ltr(quote.destinationMask),
        )
    }

    // Tell the merchant when an admin has to approve the release.
    if (quote.executor == EarlyReleaseExecutor.AdminApproval) {
        StlBanner(
            tone = c.info,
            title = stringResource(R.string.settlements_stl_manual_approval_title),
            body = stringResource(R.string.settlements_stl_manual_approval_body),
            icon = IxnevelIcons.shield,
        )
    }

    // The passcode card appears only while asking is set and comes after the breakdown. It takes
    // the non-null quote, which exists only past the early return.
    state.asking?.let { asking -> Passcode(quote, asking, onEvent) }
}

@Composable
private fun Passcode(
    quote: EarlyReleaseQuote,
    asking: StlManualAsking,
    onEvent: (StlManualEvent) -> Unit,
) {
    StlCard {
        Text(
            text = stringResource(R.string.settlements_stl_manual_passcode_title),
            style = MaterialTheme.typography.titleSmall,
        )
        // Name the amount in the sentence that asks for consent.
        StlPara(
            stringResource(
                R.string.settlements_stl_manual_passcode_body,
                formatMinor(quote.netMinor),
            ),
        )
        // The field shows asking.passcode and emits each change as a Passcode event, so typed text
        // reaches the screen only through the next state. Input is locked while a request is
        // working.
        StlField(
            label = stringResource(R.string.settlements_stl_manual_passcode),
            value = asking.passcode,
            onValueChange = { onEvent(StlManualEvent.Passcode(it)) },
            enabled = !asking.working,
            secure = true,
        )
        StepUpStatus(asking.stepUpState)
        // needsStepUp adds a warning banner above the confirm button; the card stays open for
        // another try.
        if (asking.needsStepUp) {
            StlBanner(
                tone = IxnevelTheme.colors.warn,
                title = stringResource(R.string.settlements_stl_manual_again_title),
                body = stringResource(R.string.settlements_stl_manual_again_body),
                icon = IxnevelIcons.shield,
            )
        }
        // Confirm is enabled only at exactly six characters. For example, "12345" keeps it
        // disabled and "123456" enables it. While working, it shows the releasing label.
        StlPrimary(
            label = stringResource(R.string.settlements_stl_manual_confirm),
            onClick = { onEvent(StlManualEvent.Confirm) },
            busy = asking.working,
            loadingLabel = stringResource(R.string.settlements_stl_manual_releasing),
            enabled = asking.passcode.length == 6,
        )
        // Cancel is disabled while working, so the ask cannot be dismissed in the middle of a
        // request.
        StlGhost(
            label = stringResource(R.string.settlements_stl_manual_cancel),
            onClick = { onEvent(StlManualEvent.CancelAsk) },
            enabled = !asking.working,
        )
    }
}

@Composable
private fun Outcome(state: StlManualUi, onEvent: (StlManualEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // A null outcome renders nothing. Each other value shows a single banner, and WENT_THROUGH
    // also adds a Back button.
    when (state.outcome) {
        StlManualOutcome.WENT_THROUGH -> {
            StlBanner(
                tone = c.ok,
                title = stringResource(R.string.settlements_stl_manual_through_title),
                body = stringResource(R.string.settlements_stl_manual_through_body),
                icon = IxnevelIcons.check,
            )
            // Back emits Home, the same event as the page's top back action. It takes the place of
            // the release button, which is hidden once the outcome is WENT_THROUGH.
            StlPrimary(
                label = stringResource(R.string.settlements_stl_manual_back),
                onClick = { onEvent(StlManualEvent.Home) },
            )
        }
        // Resolved, and nothing was sent.
        StlManualOutcome.NOT_RELEASED -> StlBanner(
            tone = c.warn,
            title = stringResource(R.string.settlements_stl_manual_notsent_title),
            body = stringResource(R.string.settlements_stl_manual_notsent_body),
            icon = IxnevelIcons.alert,
        )
        // The quote lapsed; the merchant has to look again.
        StlManualOutcome.EXPIRED -> StlBanner(
            tone = c.warn,
            title = stringResource(R.string.settlements_stl_manual_expired_title),
            body = stringResource(R.string.settlements_stl_manual_expired_body),
            icon = IxnevelIcons.clock,
        )
        null -> Unit
    }
}

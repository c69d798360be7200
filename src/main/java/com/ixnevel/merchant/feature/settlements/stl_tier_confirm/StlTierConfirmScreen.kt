/*
 * Renders the confirmation for a change of payout speed purely from a StlTierConfirmUi state and
 * reports every tap and keystroke back as a StlTierConfirmEvent, keeping no state of its own. A
 * denied state replaces the whole screen. Otherwise an AcctPage holds a bottom action area, picked
 * from whether the board is ready, whether a speed exists and whether asking is set. The body goes
 * through LoadableContent, which shows the preview rows, an interval warning, the passcode card
 * and the failure view. The passcode card and Send appear only once the state carries a non-null
 * asking.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Confirms a change of payout speed: previews the new tier, then asks for the
 * passcode before the change is sent.
 */
@Composable
fun StlTierConfirmScreen(
    state: StlTierConfirmUi,
    onEvent: (StlTierConfirmEvent) -> Unit,
) {
    // Resolved once because both the denied view and the normal page use the same title.
    val title = stringResource(R.string.settlements_stl_tier_confirm_title)
    // Denied outranks every other field: the early return means no board, action area, passcode
    // card or failure is drawn, and going back still sends Keep.
    if (state.denied) {
        AcctDenied(title) { onEvent(StlTierConfirmEvent.Keep) }
        return
    }

    // Any Loadable other than Ready yields null here, so the cta below is null and the page shows
    // no action buttons while LoadableContent deals with the non-ready state.
    val board = (state.board as? Loadable.Ready)?.value
    // A non-null asking means the passcode step is active; it carries the typed passcode, the
    // working flag, the step-up status and the retry flag.
    val asking = state.asking

    AcctPage(
        title = title,
        onBack = { onEvent(StlTierConfirmEvent.Keep) },
        footer = board?.let { held ->
            {
                // Branch order matters: a missing speed is tested first, so even with asking set
                // there is never a Confirm or Send button when there is nothing to change to.
                when {
                    // No speed to change to: only a way back.
                    held.speed == null -> AcctPrimary(
                        stringResource(R.string.settlements_stl_tier_confirm_back),
                        onClick = { onEvent(StlTierConfirmEvent.Keep) },
                    )

                    // Preview shown, passcode not yet asked: confirm or keep.
                    asking == null -> {
                        // Only emits Confirm; the screen moves to the passcode step only when the
                        // caller supplies a state with asking set.
                        AcctPrimary(stringResource(R.string.settlements_stl_tier_confirm_confirm), onClick = {
                            onEvent(StlTierConfirmEvent.Confirm)
                        })
                        AcctGhost(stringResource(R.string.settlements_stl_tier_confirm_keep), onClick = {
                            onEvent(StlTierConfirmEvent.Keep)
                        })
                    }

                    // Passcode asked: send once all six digits are in.
                    else -> {
                        // Enabled only when the passcode has exactly six characters, so "12345"
                        // keeps it disabled and "123456" enables it; while working the button
                        // shows the sending label instead.
                        AcctPrimary(
                            label = stringResource(R.string.settlements_stl_tier_confirm_send),
                            onClick = { onEvent(StlTierConfirmEvent.Send) },
                            busy = asking.working,
                            enabled = asking.passcode.length == 6,
                            loadingLabel = stringResource(R.string.settlements_stl_tier_confirm_sending),
                        )
                        // Disabled during sending so the user cannot leave while the request is in
                        // flight.
                        AcctGhost(
                            text = stringResource(R.string.settlements_stl_tier_confirm_keep),
                            onClick = { onEvent(StlTierConfirmEvent.Keep) },
                            enabled = !asking.working,
                        )
                    }
                }
            }
        },
    ) {
        // Retry and sign-in from the loader map to the same events as the failure view further
        // down; the content lambda receives the loaded board as held.
        LoadableContent(
            state = state.board,
            onRetry = { onEvent(StlTierConfirmEvent.Retry) },
            onSignIn = { onEvent(StlTierConfirmEvent.SignIn) },
        ) { held ->
            val speed = held.speed
            // With no speed, the info banner is the only content, and the preview, passcode card
            // and failure view are all skipped.
            if (speed == null) {
                AcctBanner(
                    tone = IxnevelTheme.colors.info,
                    title = stringResource(R.string.settlements_stl_tier_confirm_none_title),
                    body = stringResource(R.string.settlements_stl_tier_confirm_none_body),
                    icon = IxnevelIcons.info,
                )
            } else {
                // The heading names the target speed by its title, which the first row of the card
                // repeats.
                AcctHeading(
                    text = stringResource(R.string.settlements_stl_tier_confirm_heading, speed.title),
                )

                AcctCard {
                    AcctKv(
                        label = stringResource(R.string.settlements_stl_tier_confirm_new),
                        value = speed.title,
                    )
                    // The fee is formatted from basis points with formatBps and wrapped in ltr
                    // like the other figures here; the trailing slot adds a chip when the tier
                    // data is a sample.
                    AcctKv(
                        label = stringResource(R.string.settlements_stl_tier_confirm_fee),
                        value = ltr(formatBps(speed.mdrBps)),
                    ) {
                        // Marks the fee as a sample figure whenever held.tiersSample is true.
                        if (held.tiersSample) SampleChip()
                    }
                    // The net of one sample sale at the new speed.
                    AcctKv(
                        label = stringResource(
                            R.string.settlements_stl_tier_confirm_net,
                            ltr(formatMinor(speed.netOnSample.saleMinor)),
                        ),
                        value = ltr(formatMinor(speed.netOnSample.netMinor)),
                        false,
                    )
                    // Chooses between two texts: a cutoff-based start that fills in
                    // speed.cutoffTime, or an immediate start.
                    AcctKv(
                        label = stringResource(R.string.settlements_stl_tier_confirm_starts),
                        value =
                            if (held.startsAtCutoff) {
                                stringResource(
                                    R.string.settlements_stl_tier_confirm_starts_cutoff,
                                    ltr(speed.cutoffTime),
                                )
                            } else {
                                stringResource(R.string.settlements_stl_tier_confirm_starts_now)
                            },
                    )
                    // The first-payout row is left out whenever stlDay returns null for
                    // speed.firstPayoutOn.
                    stlDay(speed.firstPayoutOn)?.let { day ->
                        AcctKv(
                            label = stringResource(R.string.settlements_stl_tier_confirm_first),
                            value = day,
                        )
                    }
                }

                // Shown only when the board sets a minimum interval between changes; the value of
                // months selects the plural form and also fills its placeholder, and the banner
                // carries its own sample flag.
                held.minIntervalMonths?.let { months ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        AcctBanner(
                            tone = IxnevelTheme.colors.warn,
                            title = pluralStringResource(
                                R.plurals.settlements_stl_tier_confirm_once,
                                months,
                                months,
                            ),
                            body = stringResource(R.string.settlements_stl_tier_confirm_once_body),
                            icon = IxnevelIcons.clock,
                            sample = held.minIntervalSample,
                        )
                    }
                }

                // Passcode step, shown once the change is being asked for.
                asking?.let {
                    // The passcode card sits below the preview and appears only while asking is
                    // non-null.
                    AcctCard {
                        Text(
                            text = stringResource(R.string.settlements_stl_tier_confirm_passcode_title),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            text = stringResource(R.string.settlements_stl_tier_confirm_passcode_body),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Each keystroke goes out as a Passcode event, and the shown value is read
                        // back from asking.passcode, so the field displays only what the state
                        // holds; it is locked while sending.
                        AcctField(
                            label = stringResource(R.string.settlements_stl_tier_confirm_passcode),
                            value = asking.passcode,
                            onChange = { onEvent(StlTierConfirmEvent.Passcode(it)) },
                            enabled = !asking.working,
                            secure = true,
                        )
                        // Reflects the step-up state carried in asking for this attempt.
                        StepUpStatus(asking.state)
                        // Drawn only when the state sets asking.stepUpRequired, as a warning
                        // inside the passcode card.
                        if (asking.stepUpRequired) {
                            AcctBanner(
                                tone = IxnevelTheme.colors.warn,
                                title = stringResource(R.string.settlements_stl_tier_confirm_again_title),
                                body = stringResource(R.string.settlements_stl_tier_confirm_again_body),
                                icon = IxnevelIcons.shield,
                            )
                        }
                    }
                }

                // Comes last and appears only when a speed is shown, reusing the same Retry and
                // SignIn events as the loader.
                AcctFailureView(
                    failure = state.failure,
                    onRetry = { onEvent(StlTierConfirmEvent.Retry) },
                    onSignIn = { onEvent(StlTierConfirmEvent.SignIn) },
                )
            }
        }
    }
}

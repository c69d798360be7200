/*
 * Shows the outcome of an early-release settlement request. StlDoneScreen takes the loaded
 * StlDoneData out of StlDoneUi and builds a footer only once that data is ready. It passes loading
 * and error states to LoadableContent, while Body draws the phase-specific hero, the net amount
 * and a details card. The screen keeps no state of its own: every user action leaves as a
 * StlDoneEvent through onEvent, and it redraws from the next StlDoneUi. A failed status check is
 * shown by StlFailureView, separately from a failed initial load.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutsType
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailureView
import com.ixnevel.merchant.feature.settlements.stl_home.StlGhost
import com.ixnevel.merchant.feature.settlements.stl_home.StlHero
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.feature.settlements.stl_home.stlTypeLabel
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun StlDoneScreen(state: StlDoneUi, onEvent: (StlDoneEvent) -> Unit) {
    // d stays null until state.data is Loadable.Ready, so while loading or after a load error the
    // footer is null and no buttons appear.
    val d = (state.data as? Loadable.Ready)?.value
    val footer: (@Composable ColumnScope.() -> Unit)? =
        d?.let {
            {
                // The details button appears only when the data carries a payoutId; the back
                // button below appears whenever data is ready.
                if (it.payoutId != null) {
                    StlPrimary(
                        stringResource(R.string.settlements_stl_done_details),
                        onClick = { onEvent(StlDoneEvent.Details) },
                    )
                }
                StlGhost(stringResource(R.string.settlements_stl_done_back), { onEvent(StlDoneEvent.Home) })
            }
        }
    StlPage(primary = footer) {
        LoadableContent(
            state = state.data,
            onRetry = { onEvent(StlDoneEvent.Retry) },
            onSignIn = { onEvent(StlDoneEvent.SignIn) },
        ) { d -> Body(d, state, onEvent) }
        // Retrying here sends CheckStatus rather than Retry, so it repeats the status check
        // instead of reloading the whole screen.
        StlFailureView(
            state.failure,
            onRetry = { onEvent(StlDoneEvent.CheckStatus) },
            onSignIn = { onEvent(StlDoneEvent.SignIn) },
        )
    }
}

@Composable
private fun Body(d: StlDoneData, state: StlDoneUi, onEvent: (StlDoneEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // Destination account label, e.g. bank name plus masked number
    val to = d.detail?.destination?.let {
        stringResource(R.string.settlements_stl_done_account, it.displayName, it.mask.ltr())
    }
    // The payout's ETA wins over the detail's; the resulting nullable text decides between the ETA
    // wording and the plain wording for ON_ITS_WAY and for the arrival row.
    val eta = acctMoment(d.payout?.eta ?: d.detail?.eta)

    // ── Lifecycle indicator ──────────────────────────────────────────────────
    when (d.phase) {
        StlDonePhase.COMPLETED -> StlHero(
            tone = c.ok, icon = IxnevelIcons.check, title = stringResource(R.string.settlements_stl_done_completed),
            body = to?.let {
                // Names the destination account only when detail carries one; otherwise the
                // generic paid message is used.
                stringResource(R.string.settlements_stl_done_paid_to, it)
            } ?: stringResource(R.string.settlements_stl_done_paid_plain),
        )
        StlDonePhase.ON_ITS_WAY -> StlHero(
            tone = c.info, icon = IxnevelIcons.clock, title = stringResource(R.string.settlements_stl_done_way),
            body = eta?.let { stringResource(R.string.settlements_stl_done_way_eta, it) }
                ?: stringResource(R.string.settlements_stl_done_way_plain),
        )
        StlDonePhase.WAITING_APPROVAL -> StlHero(
            tone = c.warn, icon = IxnevelIcons.shield, title = stringResource(R.string.settlements_stl_done_approval),
            body = stringResource(R.string.settlements_stl_done_approval_body),
        )
        StlDonePhase.DECLINED -> StlHero(
            tone = c.bad, icon = IxnevelIcons.alert, title = stringResource(R.string.settlements_stl_done_declined),
            body = d.release.declineReason ?: stringResource(R.string.settlements_stl_done_declined_body),
        )
        StlDonePhase.CHECKING -> {
            StlHero(
                tone = c.warn, icon = IxnevelIcons.clock, title = stringResource(R.string.settlements_stl_done_checking),
                body = stringResource(R.string.settlements_stl_done_checking_body),
            )
            // stillChecking adds a warning banner under the hero without replacing it.
            if (state.stillChecking) {
                StlBanner(
                    c.warn,
                    stringResource(R.string.settlements_stl_done_still),
                    null,
                    IxnevelIcons.clock,
                )
            }
            // While state.checking is true the button shows the in-progress label and is disabled,
            // so another CheckStatus cannot be sent until the current one finishes.
            StlGhost(
                stringResource(
                    if (state.checking) R.string.settlements_stl_done_checking_now
                    else R.string.settlements_stl_done_check,
                ),
                { onEvent(StlDoneEvent.CheckStatus) },
                enabled = !state.checking,
            )
        }
        StlDonePhase.RETURNED -> {
            StlHero(
                tone = c.bad, icon = IxnevelIcons.alert, title = stringResource(R.string.settlements_stl_done_returned),
                body = stringResource(R.string.settlements_stl_done_returned_body),
            )
            // The follow-up action for a returned payout emits Failed.
            StlGhost(stringResource(R.string.settlements_stl_done_what_now), { onEvent(StlDoneEvent.Failed) })
        }
    }

    // ── Net payout ───────────────────────────────────────────────────────────
    if (d.phase != StlDonePhase.DECLINED) {
        // Every phase except DECLINED shows the net amount, taken from netMinor in minor units.
        AmountText(minor = d.release.netMinor, style = MaterialTheme.typography.displaySmall)
    }

    // ── Details ──────────────────────────────────────────────────────────────
    StlCard(spacing = 0) {
        StlKv(stringResource(R.string.settlements_stl_done_type), stlTypeLabel(PayoutsType.EarlyRelease))
        // Uses payoutId when present, otherwise earlyReleaseId, kept left-to-right and monospaced
        // so the ID reads the same in RTL layouts.
        StlKv(stringResource(R.string.settlements_stl_done_id), (d.payoutId ?: d.release.earlyReleaseId).ltr(), mono = true)
        acctMoment(d.detail?.completedAt)?.let {
            // A completion time, when stlMoment yields one, takes this row, and the arrival row is
            // then skipped.
            StlKv(stringResource(R.string.settlements_stl_done_completed_at), it)
        } ?: run {
            // The arrival row needs no completion time, a known eta and the ON_ITS_WAY phase; for
            // example, a CHECKING payout that has an eta shows neither row.
            if (eta != null && d.phase == StlDonePhase.ON_ITS_WAY) {
                StlKv(stringResource(R.string.settlements_stl_done_arrives), eta)
            }
        }
        // The payment count row appears only when detail is loaded, and its number is kept
        // left-to-right.
        d.detail?.let { StlKv(stringResource(R.string.settlements_stl_done_count), "${it.paymentCount}".ltr()) }
    }
}

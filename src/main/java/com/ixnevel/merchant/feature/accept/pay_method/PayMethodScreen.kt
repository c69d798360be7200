/*
 * Renders the screen for choosing how to accept a payment request, reading one PayMethodUi
 * snapshot and reporting every tap to onEvent as a PayMethodEvent instead of acting itself.
 * PayMethodScreen stacks the amount, banners, three method cards, the failure, any pending outcome
 * and the links entry inside Ap1Page's content lambda. Inside that lambda, per-method
 * availability, open state and down time come from the lambda's `live` parameter, while the busy
 * method, changed flag, failure and pending result come from `state`. PendingNotice and MethodCard
 * are private helpers that draw only from their parameters.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.blockedText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * The payment-method pick: the requested amount, then method cards for Tap to Pay, Raast QR and
 * Payment Link, any failure or pending outcome, and an [Ap1Link] to see all payment links.
 */
@Composable
fun PayMethodScreen(
    state: PayMethodUi,
    onEvent: (PayMethodEvent) -> Unit,
) {
    // Retry and SignIn are sent both from here and from Ap1Failure below, so the receiver sees the
    // same event whichever control was used.
    Ap1Page(
        title = stringResource(R.string.accept_pay_method_title),
        onBack = { onEvent(PayMethodEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(PayMethodEvent.Retry) },
        onSignIn = { onEvent(PayMethodEvent.SignIn) },
    ) { live ->
        // The requested amount.
        live.request?.let { d ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(R.string.accept_pay_method_amount_label),
                    style = MaterialTheme.typography.bodyMedium,
                    color = IxnevelTheme.colors.muted,
                    textAlign = TextAlign.Center,
                )
                // The amount is handed over in minor units as `minor`, and AmountText does
                // the formatting.
                AmountText(
                    minor = d.amountMinor,
                    style = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.Bold, fontFamily = poppins),
                )
                // With a null description only the label and the amount show, so the column has no
                // empty trailing line.
                d.description?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted, textAlign = TextAlign.Center)
                }
            }
        }

        // This banner depends only on `state.configChanged`, not on `live`, and comes before the
        // block banner.
        if (state.configChanged) {
            Ap1Banner(
                tone = Ap1Tone.Info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.accept_pay_method_changed_title),
                body = stringResource(R.string.accept_pay_method_changed_body),
            )
        }

        // Blocked context - shown as a warning banner.
        live.block?.let { reason ->
            Ap1Banner(
                tone = Ap1Tone.Warn,
                icon = Ap1Icons.lock,
                title = blockedText(reason) ?: stringResource(R.string.accept_pay_method_paused),
            )
        }

        // Drawn unconditionally, so the heading shows even when every method below is down.
        Text(stringResource(R.string.accept_pay_method_heading), style = MaterialTheme.typography.titleMedium)

        // `busy` is true only when `state.busy` equals this card's own method, so one stored value
        // puts a spinner on at most one card. The click always sends Pick, even for a down method,
        // because MethodCard passes onClick to ap1Tap unchanged; the receiver of Pick decides what
        // a pick on an unavailable method does.
        MethodCard(
            icon = IxnevelIcons.nfc,
            title = stringResource(R.string.accept_pay_method_tap_title),
            sub = stringResource(R.string.accept_pay_method_tap_sub),
            badge = stringResource(R.string.accept_pay_method_tap_badge),
            available = live.available(AcceptanceMethod.Tap),
            open = live.open(AcceptanceMethod.Tap),
            downSince = live.downSince(AcceptanceMethod.Tap),
            busy = state.busy == AcceptanceMethod.Tap,
            onClick = { onEvent(PayMethodEvent.Pick(AcceptanceMethod.Tap)) },
        )

        // A null badge means this card never shows a pill, even when live.
        MethodCard(
            icon = IxnevelIcons.qr,
            title = stringResource(R.string.accept_pay_method_qr_title),
            sub = stringResource(R.string.accept_pay_method_qr_sub),
            badge = null,
            available = live.available(AcceptanceMethod.RaastQr),
            open = live.open(AcceptanceMethod.RaastQr),
            downSince = live.downSince(AcceptanceMethod.RaastQr),
            busy = state.busy == AcceptanceMethod.RaastQr,
            onClick = { onEvent(PayMethodEvent.Pick(AcceptanceMethod.RaastQr)) },
        )

        MethodCard(
            icon = IxnevelIcons.link,
            title = stringResource(R.string.accept_pay_method_link_title),
            sub = stringResource(R.string.accept_pay_method_link_sub),
            badge = null,
            available = live.available(AcceptanceMethod.PaymentLink),
            open = live.open(AcceptanceMethod.PaymentLink),
            downSince = live.downSince(AcceptanceMethod.PaymentLink),
            busy = state.busy == AcceptanceMethod.PaymentLink,
            onClick = { onEvent(PayMethodEvent.Pick(AcceptanceMethod.PaymentLink)) },
        )

        // `state.failure` is passed through as is; the Retry sent from here is the same event as
        // the page-level retry.
        Ap1Failure(state.failure, onRetry = { onEvent(PayMethodEvent.Retry) }, onSignIn = { onEvent(PayMethodEvent.SignIn) })

        // Nothing is drawn when `state.pending` is null; otherwise the prior outcome sits below
        // the cards and above the links entry.
        state.pending?.let { result ->
            PendingNotice(
                pending = result,
                checking = state.checking,
                onCheck = { onEvent(PayMethodEvent.CheckStatus) },
                onNew = { onEvent(PayMethodEvent.NewPayment) },
            )
        }

        // The align modifier centres the entry horizontally within the content lambda's column.
        Ap1Link(
            text = stringResource(R.string.accept_pay_method_see_links),
            onClick = { onEvent(PayMethodEvent.SeeLinks) },
            icon = IxnevelIcons.link,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
    }
}

/**
 * A prior in-flight outcome. [WriteResult.Unknown], [WriteResult.Checking] and
 * [WriteResult.InProgress] reuse [UnknownOutcome] with a check-status action; the resolved ends
 * show an info banner and a "take a new payment" action; anything else shows a read-only
 * [WriteResultNotice].
 */
@Composable
private fun PendingNotice(
    pending: WriteResult,
    checking: Boolean,
    onCheck: () -> Unit,
    onNew: () -> Unit,
) {
    // Unknown and Checking are matched with `is` while InProgress is matched by equality, so
    // InProgress must stay a single object for this branch to match.
    when (pending) {
        is WriteResult.Unknown, WriteResult.InProgress, is WriteResult.Checking -> {
            // All three cases give the same Phase.CHECKING, so the component cannot tell them
            // apart. The `checking` flag is passed alongside it, and onCheck sends CheckStatus.
            UnknownOutcome(OutcomeState(Phase.CHECKING, checking), onCheck)
        }
        is WriteResult.Resolved, is WriteResult.ResolvedFailed -> {
            Ap1Banner(
                tone = Ap1Tone.Info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.accept_pay_method_resolved_title),
                body = stringResource(R.string.accept_pay_method_resolved_body),
            )
            // Only the resolved ends offer this action, which sends NewPayment. The fallback
            // WriteResultNotice branch receives no callbacks.
            Ap1Ghost(text = stringResource(R.string.accept_pay_method_resolved_action), onClick = onNew)
        }
        else -> WriteResultNotice(pending)
    }
}

/**
 * One acceptance-method card. An available, open method gets the surface background and the
 * accent-tinted icon; otherwise the card is muted. An unavailable method replaces its subline with
 * a "down since (LTR time)" or "down now" note. A spinner replaces the chevron while busy.
 */
@Composable
private fun MethodCard(
    icon: ImageVector,
    title: String,
    sub: String,
    badge: String?,
    available: Boolean,
    open: Boolean,
    downSince: String?,
    busy: Boolean,
    onClick: () -> Unit,
) {
    val colors = IxnevelTheme.colors
    // A card is drawn as live only when both flags are true. For example, available=true with
    // open=false gives muted colours and no badge but keeps the normal `sub` text, because the
    // subline below checks `available` alone.
    val live = available && open
    val clock = ap1Clock(downSince)
    // For an unavailable method, a non-null result from ap1Clock(downSince) fills the "down since"
    // string after passing through ltr(). A null result falls back to the "down now" string.
    val subline = when {
        !available -> clock?.let { stringResource(R.string.accept_pay_method_down_since, it.ltr()) }
            ?: stringResource(R.string.accept_pay_method_down_now)
        else -> sub
    }
    // Clip comes first so the background is cut to the 20dp corners. ap1Tap is applied before the
    // padding, so it wraps the whole padded card rather than only the inner content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(if (live) MaterialTheme.colorScheme.surface else colors.soft)
            .ap1Tap(onClick)
            .padding(horizontal = 18.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The 56dp icon tile takes the accent container when live. Otherwise it takes the surface
        // colour, which still stands out against the card's soft background.
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(
                    color = if (live) colors.accent.container else MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(18.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = if (live) colors.accent.content else colors.muted,
            )
        }
        // The weight gives this text column all the leftover width, which keeps the chevron or
        // spinner pinned to the trailing edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    color = if (live) colors.ink else colors.muted,
                )
                // The badge needs both a non-null text and a live card, so Tap's pill disappears
                // whenever Tap is down or not open.
                if (badge != null && live) Ap1Pill(badge, Ap1Tone.Accent)
            }
            Text(subline, style = MaterialTheme.typography.bodySmall, color = colors.muted)
        }
        // The spinner and the chevron are both 22dp, so switching `busy` does not change the row's
        // layout.
        if (busy) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colorScheme.primary,
            )
        } else {
            Icon(IxnevelIcons.chevronForward, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.muted)
        }
    }
}

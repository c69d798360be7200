/*
 * Renders the screen for a payment whose acceptance method has gone down, and lets the merchant
 * pick another method or cancel. The caller passes in a PayMethodUnavailableUi, and every user
 * action goes back out through onEvent as a PayMethodUnavailableEvent; nothing here changes state
 * itself. A2LoadedPage is given state.loaded and hands back a board. The board's down entry drives
 * the warning banner, and its methods list drives one card per method. state.busy disables both
 * the cancel button and the cards, state.cancelHold adds a status line, and state.failure goes to
 * A2Failure. The private helpers map each AcceptanceMethod to its label, detail string and glyph.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.net.gen.AcceptanceMethodState
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Secondary
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Shown when a payment method is unavailable: names the method that went
 * down, lists the acceptance methods with their availability so the merchant
 * can pick a working one, and offers a cancel.
 */
@Composable
fun PayMethodUnavailableScreen(
    state: PayMethodUnavailableUi,
    onEvent: (PayMethodUnavailableEvent) -> Unit,
) {
    // Retry and SignIn are passed both to A2LoadedPage and, further down, to A2Failure, so both
    // surfaces emit the same events. The content lambda only sees the board that A2LoadedPage
    // supplies from state.loaded.
    A2LoadedPage(
        title = stringResource(R.string.accept_pay_method_unavailable_title),
        onBack = { onEvent(PayMethodUnavailableEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(PayMethodUnavailableEvent.Retry) },
        onSignIn = { onEvent(PayMethodUnavailableEvent.SignIn) },
        actions = {
            // Cancel is disabled while the screen is busy.
            A2Secondary(
                text = stringResource(R.string.accept_pay_method_unavailable_cancel),
                enabled = !state.busy,
                onClick = { onEvent(PayMethodUnavailableEvent.Cancel) },
            )
        },
    ) { board ->
        // The amount, when known.
        state.amountMinor?.let { amount ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.accept_pay_method_unavailable_amount),
                    style = MaterialTheme.typography.bodyMedium,
                    color = IxnevelTheme.colors.muted,
                )
                // The label and the figure are centred as a pair. The value is handed to
                // AmountText unchanged, and all formatting happens there.
                AmountText(
                    amount,
                    style = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.Bold, fontFamily = poppins),
                    color = IxnevelTheme.colors.ink,
                )
            }
        }

        // When board.down is null, no banner is composed, and the heading follows straight after
        // the amount.
        board.down?.let { down ->
            // Names the method that went down and, when the timestamp parses,
            // since when.
            val method = stringResource(label(down.method))
            // The parse is wrapped in runCatching, so an exception from LockText.karachiClock
            // gives a null time instead of failing composition. A missing timestamp also gives
            // null. Either way the plain body below is used.
            val time = down.unavailableSince
                ?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
            A2Banner(
                tone = IxnevelTheme.colors.warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.accept_pay_method_unavailable_notice_title, method),
                text = if (time != null) {
                    // The method name is the first format argument and the time is the second. The
                    // time goes through ltr before it is placed in the sentence.
                    stringResource(R.string.accept_pay_method_unavailable_notice_body, method, time.ltr())
                } else {
                    // This variant takes only the method name, for when there is no usable time.
                    stringResource(R.string.accept_pay_method_unavailable_notice_body_plain, method)
                },
            )
        }

        // The heading is shown even when board.methods is empty, in which case no cards follow it.
        Text(
            text = stringResource(R.string.accept_pay_method_unavailable_heading),
            style = MaterialTheme.typography.titleMedium,
            color = IxnevelTheme.colors.ink,
        )

        // One card per method; picking one routes the payment to it.
        board.methods.forEach { method ->
            MethodCard(
                method = method,
                enabled = !state.busy,
                onClick = { onEvent(PayMethodUnavailableEvent.Pick(method.method)) },
            )
        }

        // Status line while a cancel is held: deciding or unsure.
        state.cancelHold?.let { hold ->
            Text(
                text = stringResource(
                    if (hold == CancelHold.Deciding) R.string.accept_pay_method_unavailable_deciding
                    else R.string.accept_pay_method_unavailable_unsure,
                ),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // A2Failure is always composed here with whatever state.failure holds. What it shows for
        // each value is decided inside A2Failure.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            A2Failure(
                failure = state.failure,
                onRetry = { onEvent(PayMethodUnavailableEvent.Retry) },
                onSignIn = { onEvent(PayMethodUnavailableEvent.SignIn) },
            )
        }
    }
}

/** Plain-language label for an acceptance method. */
private fun label(method: AcceptanceMethod): Int = when (method) {
    // Each when is an expression with no else branch, so adding an AcceptanceMethod value makes it
    // fail to compile until it is mapped here and in detail and icon.
    AcceptanceMethod.Tap -> R.string.accept_pay_method_unavailable_tap
    AcceptanceMethod.RaastQr -> R.string.accept_pay_method_unavailable_qr
    AcceptanceMethod.PaymentLink -> R.string.accept_pay_method_unavailable_link
    // StaticQr and Unknown share one generic label, so the cards for them show the same name.
    AcceptanceMethod.StaticQr, AcceptanceMethod.Unknown -> R.string.accept_pay_method_unavailable_other
}

/** One-line explanation shown under an available card. */
private fun detail(method: AcceptanceMethod): Int = when (method) {
    AcceptanceMethod.Tap -> R.string.accept_pay_method_unavailable_tap_sub
    AcceptanceMethod.RaastQr -> R.string.accept_pay_method_unavailable_qr_sub
    AcceptanceMethod.PaymentLink -> R.string.accept_pay_method_unavailable_link_sub
    // For StaticQr and Unknown, the detail reuses the same string that label returns, so an
    // available card of either kind shows that text on both lines.
    AcceptanceMethod.StaticQr, AcceptanceMethod.Unknown -> R.string.accept_pay_method_unavailable_other
}

/** Leading glyph for the method. */
private fun icon(method: AcceptanceMethod): ImageVector = when (method) {
    AcceptanceMethod.Tap -> IxnevelIcons.nfc
    // StaticQr shares the QR glyph with RaastQr even though its label is the generic one.
    AcceptanceMethod.RaastQr, AcceptanceMethod.StaticQr -> IxnevelIcons.qr
    // Unknown falls back to the link glyph.
    AcceptanceMethod.PaymentLink, AcceptanceMethod.Unknown -> IxnevelIcons.link
}

/** A method card: leading glyph, name and one-line detail. Clickable only when
 *  the method is available and the card is enabled. */
@Composable
private fun MethodCard(method: AcceptanceMethodState, enabled: Boolean, onClick: () -> Unit) {
    val colors = IxnevelTheme.colors
    val available = method.available
    // Both conditions must hold. For example, with available = true and busy = true, enabled is
    // false, so the plain Modifier is used. The card then has no click handler and no Button role,
    // so accessibility services do not announce it as a button.
    val tap = if (available && enabled) {
        Modifier.clickable(role = Role.Button, onClick = onClick)
    } else {
        Modifier
    }
    // The clickable modifier comes after the background and before the padding. Because of that
    // order, the whole rounded card, padding included, is the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 72.dp)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            .then(tap)
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A tinted circle marks available methods, and a soft grey circle marks unavailable ones.
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(
                    if (available) colors.accent.container else colors.soft,
                    CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The description is null because the method name sits in the Text beside the glyph.
            Icon(
                imageVector = icon(method.method),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = if (available) colors.accent.content else colors.muted,
            )
        }
        // The text column takes all the width left over, which keeps the pill pinned to the
        // trailing edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = stringResource(label(method.method)),
                style = MaterialTheme.typography.titleSmall,
                color = if (available) colors.ink else colors.muted,
            )
            // An unavailable method replaces its detail line with the shared down string, whatever
            // the method is.
            Text(
                text = if (available) stringResource(detail(method.method)) else stringResource(R.string.accept_pay_method_unavailable_down),
                style = MaterialTheme.typography.bodySmall,
                color = colors.muted,
            )
        }
        // An available Tap to Pay is flagged as the fastest route.
        if (available && method.method == AcceptanceMethod.Tap) {
            // The pill uses the same accent colours as the available glyph circle.
            A2Pill(stringResource(R.string.accept_pay_method_unavailable_fastest), colors.accent)
        }
    }
}

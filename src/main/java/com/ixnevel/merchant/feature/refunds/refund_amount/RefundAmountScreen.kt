/*
 * Renders the refund amount step as a stateless Compose view built on the Rv1 page, card, keypad
 * and button components. RefundAmountScreen hands state.loaded to Rv1Page, whose content lambda
 * receives the loaded payment, and it places the keypad and primary action in the page footer.
 * Every visible decision comes from flags already computed on RefundAmountUi, such as over, zero,
 * typed, partial, takenFromNextPayout, ready and block. Every tap goes out through onEvent as a
 * RefundAmountEvent. Footer and blockLabel read the same block values, so the button text always
 * matches the reason the button is blocked or disabled.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.refunds.refunds2kit.AmountPad
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonChoices
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonWords
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * The refund amount and reason screen.
 *
 * The payment's original and already-refunded amounts, the editable amount with
 * its keypad, the full-refund button, the reason chips, and a primary action that
 * is either Continue or the reason the refund is blocked. The server-driven
 * outcomes (over-refund, nothing to refund, partial refund, low balance) render
 * in hosted slots.
 *
 * Pure view — every fact is a parameter, every action an [RefundAmountEvent].
 */
@Composable
fun RefundAmountScreen(state: RefundAmountUi, onEvent: (RefundAmountEvent) -> Unit) =
    Rv1Page(
        title = stringResource(R.string.refunds_refund_amount_title),
        onBack = { onEvent(RefundAmountEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(RefundAmountEvent.Retry) },
        onSignIn = { onEvent(RefundAmountEvent.SignIn) },
        actions = { Footer(state, onEvent) },
    ) { payment ->
        Rv1Card {
            // The first row turns its divider off, and the second row keeps the component's
            // default.
            Rv1Kv(
                stringResource(R.string.refunds_refund_amount_original),
                formatMinor(payment.amountMinor).ltr(),
                divider = false,
            )
            Rv1Kv(
                stringResource(R.string.refunds_refund_amount_already),
                formatMinor(state.alreadyMinor).ltr(),
            )
        }
        // The amount, centered, with the full-refund button under it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.refunds_refund_amount_amount_label),
                style = MaterialTheme.typography.labelLarge,
                color = IxnevelTheme.colors.muted,
            )
            // Over is checked before zero, so a state with both flags set shows the bad colour.
            // The polite live region lets accessibility services announce the amount as keypad
            // digits change it.
            AmountText(
                state.amountMinor,
                style = TextStyle(fontFamily = poppins, fontWeight = FontWeight.Bold, fontSize = 40.sp),
                color = when {
                    state.over -> IxnevelTheme.colors.bad.content
                    state.zero -> IxnevelTheme.colors.muted
                    else -> IxnevelTheme.colors.ink
                },
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            )
            // Fills in the full remaining amount.
            OutlinedButton(
                onClick = { onEvent(RefundAmountEvent.Full) },
            ) {
                // The label embeds remainingMinor, so the button shows exactly the amount that the
                // Full event is meant to fill in.
                Text(
                    stringResource(
                        R.string.refunds_refund_amount_full,
                        formatMinor(state.remainingMinor).ltr(),
                    ),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        // Hosted, server-driven states for the typed amount.
        if (state.over) {
            // The else-if chain shows at most one of over, zero and partial, with over taking
            // precedence. Hosted values are string-valued, so each minor-unit amount is passed
            // through toString.
            HostedState(
                ScreenId.REFUND_TOO_MUCH,
                HostedArgs(
                    values = mapOf(
                        "kind" to "over",
                        "remainingMinor" to state.remainingMinor.toString(),
                        "alreadyRefundedMinor" to state.alreadyMinor.toString(),
                    ),
                ),
            )
        } else if (state.zero && state.typed) {
            // Zero shares the REFUND_TOO_MUCH screen with over and is told apart only by its kind
            // extra. It also needs typed, so the untouched starting amount does not open this
            // state.
            HostedState(ScreenId.REFUND_TOO_MUCH, HostedArgs(values = mapOf("kind" to "zero")))
        } else if (state.partial) {
            // A partial refund: show the refunded amount against the original.
            HostedState(
                ScreenId.REFUND_PARTIAL,
                HostedArgs(
                    values = mapOf(
                        "amountMinor" to state.amountMinor.toString(),
                        "originalMinor" to payment.amountMinor.toString(),
                    ),
                ),
            )
        }
        // The low-balance sheet, filled from the quote where it has the figures.
        if (state.takenFromNextPayout) {
            // The low-balance state sits outside the chain above, so it can render together with
            // the over, zero or partial state.
            HostedState(
                ScreenId.REFUND_LOW_BALANCE,
                HostedArgs(
                    values = buildMap {
                        // The amount and currency are always sent. The three quote figures are
                        // added only when the quote exists and the figure is non-null, so a
                        // missing quote yields a map of just these two keys.
                        put("amountMinor", state.amountMinor.toString())
                        put("currency", payment.currency)
                        state.quoted?.quote?.fromNextPayoutMinor
                            ?.let { put("fromNextPayoutMinor", it.toString()) }
                        state.quoted?.quote?.stillOwedMinor
                            ?.let { put("stillOwedMinor", it.toString()) }
                        state.quoted?.quote?.debitDestinationMask
                            ?.let { put("debitDestinationMask", it) }
                    },
                ),
            )
        }

        // The reason chips render after every hosted state, below the amount area.
        Reasons(state, onEvent)
    }

/** The reason chips. */
@Composable
private fun Reasons(state: RefundAmountUi, onEvent: (RefundAmountEvent) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.refunds_refund_amount_reason_label),
            style = MaterialTheme.typography.labelLarge,
            color = IxnevelTheme.colors.muted,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // One chip per refund reason choice.
            for (reason in refundReasonChoices) {
                // Selection is plain equality with state.reason, so a null reason leaves every
                // chip unselected. Each tap sends the chip's reason whether or not that chip is
                // already selected.
                FilterChip(
                    selected = state.reason == reason,
                    onClick = { onEvent(RefundAmountEvent.Reason(reason)) },
                    label = { Text(refundReasonWords(reason)) },
                )
            }
        }
    }
}

/** The keypad, the quote failure row, and the primary action. */
@Composable
private fun Footer(state: RefundAmountUi, onEvent: (RefundAmountEvent) -> Unit) {
    // The pad's delete key sends Delete.
    AmountPad(
        enabled = true,
        onDigit = { onEvent(RefundAmountEvent.Digit(it)) },
        onDoubleZero = { onEvent(RefundAmountEvent.DoubleZero) },
        onDelete = { onEvent(RefundAmountEvent.Delete) },
    )
    // The quote failure row reuses the page's Retry and SignIn events, so retrying from either
    // place goes down the same path.
    Rv1Failure(
        failure = state.quoteFailure,
        onRetry = { onEvent(RefundAmountEvent.Retry) },
        onSignIn = { onEvent(RefundAmountEvent.SignIn) },
    )
    val block = state.block
    // Ready is checked first, so a ready state always shows Continue, whatever block holds.
    if (state.ready) {
        Rv1Primary(
            stringResource(R.string.action_continue),
            { onEvent(RefundAmountEvent.Continue) },
        )
    } else if (block == RefundBlock.WindowPassed || block == RefundBlock.Disputed) {
        // Terminal blocks stay tappable and report why the refund can't go ahead.
        Rv1Primary(
            stringResource(state.blockLabel()),
            { onEvent(RefundAmountEvent.Blocked) },
        )
    } else {
        // Otherwise a disabled hint naming what is still missing.
        Rv1Primary(stringResource(state.blockLabel()), onClick = {}, enabled = false)
    }
}

/**
 * Blocks outrank amount problems, and amount problems outrank a missing reason. For example, with
 * block null, zero false, over true and reason null, the result is the over label, not the
 * choose-reason label. When nothing matches, the result falls back to the unavailable label.
 */
private fun RefundAmountUi.blockLabel(): Int = when {
    block == RefundBlock.Disputed -> R.string.refunds_refund_amount_block_disputed
    block == RefundBlock.WindowPassed -> R.string.refunds_refund_amount_block_window
    block == RefundBlock.Unconfirmed -> R.string.refunds_refund_amount_block_unconfirmed
    block == RefundBlock.Unavailable -> R.string.refunds_refund_amount_block_unavailable
    zero -> R.string.refunds_refund_amount_block_enter
    over -> R.string.refunds_refund_amount_block_over
    reason == null -> R.string.refunds_refund_amount_reason_choose
    else -> R.string.refunds_refund_amount_block_unavailable
}

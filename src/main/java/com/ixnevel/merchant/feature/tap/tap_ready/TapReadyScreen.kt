/*
 * Renders the Tap-to-Pay ready screen on a dark page, picking exactly one body from TapReadyUi in
 * a fixed priority order: a failure first, then a pending write outcome, then the starting phase,
 * then the four hosted card-reading phases, and finally the default ready-to-tap view. The screen
 * keeps no state of its own. Every user action leaves through the single onEvent callback as a
 * TapReadyEvent. Hosted phases get their data and report their actions through a shared
 * HostedArgs, while every non-hosted body reuses one cancel footer.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentsCardScheme
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Tap-to-Pay — ready to scan.
 * Dark waves + the card schemes; the reading, read-error, multi-card and
 * no-card phases swap in the embedded hosted state screens instead.
 */
@Composable
fun TapReadyScreen(state: TapReadyUi, onEvent: (TapReadyEvent) -> Unit) {
    // Back on the dark page always sends Back, whichever body below is showing.
    DarkPage(onBack = { onEvent(TapReadyEvent.Back) }) {
        // One HostedArgs is built per composition and shared by all four hosted phase screens.
        // Only the action names cancel, try_again and switch_qr map to events. The when has no
        // else branch, so any other action string is silently ignored.
        val hargs = HostedArgs(
            values = buildMap {
                // Null values are left out of the map rather than stored as empty strings, so a
                // hosted screen sees the key as absent when shop or amount is unknown.
                state.shop?.let { put("shop", it) }
                // The minor-unit amount is passed as a plain number string with no formatting,
                // e.g. 1250 becomes "1250".
                state.amountMinor?.let { put("amountMinor", it.toString()) }
            },
            onAction = { action ->
                when (action) {
                    "cancel" -> onEvent(TapReadyEvent.Cancel)
                    "try_again" -> onEvent(TapReadyEvent.TryAgain)
                    "switch_qr" -> onEvent(TapReadyEvent.SwitchToQr)
                }
            },
        )
        // Shared cancel footer; it is disabled and reads "Cancelling…"
        // while a cancel is in progress.
        val cancel: @Composable () -> Unit = {
            GhostOnNavyButton(
                text = stringResource(
                    if (state.cancelling) R.string.tap_tap_ready_cancelling
                    else R.string.tap_tap_ready_cancel,
                ),
                onClick = { onEvent(TapReadyEvent.Cancel) },
                enabled = !state.cancelling,
            )
        }
        when {
            // Failure: Retry or Sign in, Cancel leaves.
            state.failure != null -> DarkBodyAndFooter(
                body = {
                    DarkFailure(
                        failure = state.failure,
                        onRetry = { onEvent(TapReadyEvent.Retry) },
                        onSignIn = { onEvent(TapReadyEvent.SignIn) },
                    )
                },
                footer = { cancel() },
            )
            // The outcome of the write is not yet known: offer a status
            // check while it is pending, and show the write-result notice.
            state.pending != null -> DarkBodyAndFooter(
                body = {
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                MaterialTheme.colorScheme.background,
                                RoundedCornerShape(16.dp),
                            ),
                    ) {
                        // The Checking status control appears only while isPending reports the
                        // pending value as still unresolved. Its checking flag comes from
                        // state.checking.
                        if (isPending(state.pending)) {
                            // Check status sends CheckStatus and leaves the resolution to the
                            // event handler. This screen only reflects the state it is given back.
                            UnknownOutcome(
                                OutcomeState(Phase.CHECKING, state.checking),
                                { onEvent(TapReadyEvent.CheckStatus) },
                            )
                        }
                        // The write-result notice is drawn whenever pending is non-null, even
                        // after isPending stops returning true.
                        WriteResultNotice(state.pending, Modifier.padding(horizontal = 20.dp).padding(bottom = 16.dp))
                    }
                },
                footer = { cancel() },
            )
            // Still starting up: show the generic starting body.
            state.phase == TapPhase.Starting -> DarkBodyAndFooter(
                body = { TapStarting() },
                footer = { cancel() },
            )
            // Hosted phases are reached only when failure and pending are both null, because the
            // when takes the first matching branch. For example, a Reading phase with a failure
            // set still shows the failure body. These branches fill the page and have no shared
            // cancel footer, so cancelling relies on the hosted screen raising its cancel action.
            state.phase == TapPhase.Reading ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    HostedState(ScreenId.TAP_READING, hargs)
                }
            // A try_again action from this hosted screen arrives as TryAgain, which is separate
            // from the Retry event sent by the failure body.
            state.phase == TapPhase.ReadError ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    HostedState(ScreenId.TAP_READ_ERROR, hargs)
                }
            state.phase == TapPhase.MultiCard ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    HostedState(ScreenId.TAP_MULTI_CARD, hargs)
                }
            // Any phase not matched by these branches falls through to the else branch, the
            // ready-to-tap view.
            state.phase == TapPhase.NoCard ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    HostedState(ScreenId.TAP_NO_CARD, hargs)
                }
            else -> DarkBodyAndFooter(
                body = {
                    AmountHead(shop = state.shop, amountMinor = state.amountMinor)

                    TapWaves()

                    HeadingOnNavy(stringResource(R.string.tap_tap_ready_ask))
                    LineOnNavy(stringResource(R.string.tap_tap_ready_body))
                    val window = state.windowS
                    if (window != null) {
                        // The acceptance window line is shown only when windowS is non-null. The
                        // number is passed through ltr before being inserted into the string
                        // template.
                        LineOnNavy(
                            stringResource(R.string.tap_tap_ready_window, ltr(window.toString())),
                            bold = true,
                        )
                    }
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // One chip is drawn per scheme, in list order. The chips are disabled and
                        // have a no-op click, so they are display only. An empty schemes list
                        // simply shows no chips.
                        state.schemes.forEach { s ->
                            AssistChip(
                                onClick = {},
                                enabled = false,
                                label = { Text(stringResource(s.label())) },
                                leadingIcon = { Icon(TapIcons.card, contentDescription = null) },
                            )
                        }
                    }

                    LinkOnNavy(
                        stringResource(R.string.tap_tap_ready_education),
                        onClick = { onEvent(TapReadyEvent.Education) },
                        icon = TapIcons.help,
                    )
                },
                footer = { cancel() },
            )
        }
    }
}

/**
 * Maps each card scheme to its chip label resource. Because this when is an expression with no
 * else branch, it must stay exhaustive: adding a scheme value without adding a branch here will
 * not compile.
 */
internal fun PaymentsCardScheme.label() = when (this) {
    PaymentsCardScheme.Visa -> R.string.tap_tap_ready_scheme_visa
    PaymentsCardScheme.Mastercard -> R.string.tap_tap_ready_scheme_mastercard
    PaymentsCardScheme.Unionpay -> R.string.tap_tap_ready_scheme_unionpay
    PaymentsCardScheme.Paypak -> R.string.tap_tap_ready_scheme_paypak
    PaymentsCardScheme.Unknown -> R.string.tap_tap_ready_scheme_visa
}

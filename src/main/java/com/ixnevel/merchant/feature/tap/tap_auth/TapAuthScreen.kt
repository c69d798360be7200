/*
 * Renders the tap-payment authorisation step from a TapAuthUi snapshot and reports user actions
 * back as TapAuthEvent values through onEvent. The body shows exactly one of three views, in
 * priority order: a failure wins over a pending write result, which wins over the waiting view
 * with the bank ring. In the waiting view the card line shows brand and last four digits only when
 * both are known and the scheme is not Unknown; otherwise it falls back to the bank-only line. The
 * footer repeats the same null checks, so its note appears only with the ring.
 */
package com.ixnevel.merchant.feature.tap.tap_auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentsCardScheme
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.feature.tap.tap_ready.AmountHead
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.DarkFailure
import com.ixnevel.merchant.feature.tap.tap_ready.DarkPage
import com.ixnevel.merchant.feature.tap.tap_ready.HeadingOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.LineOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.WaitFooter
import com.ixnevel.merchant.feature.tap.tap_ready.WaitRing
import com.ixnevel.merchant.feature.tap.tap_ready.isPending
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.ltr

/**
 * Tap authorisation screen on the dark [DarkPage] surface. Shows a failure
 * with retry / sign-in, a pending write result (with a status check while it
 * is still pending), or the bank-approval ring with the card line.
 */
@Composable
fun TapAuthScreen(state: TapAuthUi, onEvent: (TapAuthEvent) -> Unit) {
    DarkPage {
        // The body and the trailing footer are separate lambdas, so the early returns inside the
        // body never stop the footer from running; the footer applies its own checks.
        DarkBodyAndFooter(
            body = {
                AmountHead(state.shop, state.amountMinor)

                state.failure?.let { failure ->
                    DarkFailure(
                        failure = failure,
                        onRetry = { onEvent(TapAuthEvent.Retry) },
                        onSignIn = { onEvent(TapAuthEvent.SignIn) },
                    )
                    // Returning from the body lambda stops anything below from being drawn, while
                    // AmountHead, drawn before, stays visible above the failure.
                    return@DarkBodyAndFooter
                }

                state.pending?.let { pending ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(16.dp)),
                    ) {
                        // The status-check prompt appears only while the write result is still
                        // pending. The WriteResultNotice below it is drawn in every pending case.
                        if (isPending(pending)) {
                            // The phase is always CHECKING, and state.checking is passed as
                            // the busy flag so the prompt can reflect a check already in flight. Its
                            // action sends CheckStatus.
                            UnknownOutcome(
                                OutcomeState(Phase.CHECKING, state.checking),
                                { onEvent(TapAuthEvent.CheckStatus) },
                            )
                        }
                        WriteResultNotice(pending, Modifier.padding(20.dp))
                    }
                    // Stops here so neither the bank ring nor the card lines appear beneath a
                    // pending result.
                    return@DarkBodyAndFooter
                }

                WaitRing(IxnevelIcons.bank, true, stringResource(R.string.tap_tap_auth_heading))
                HeadingOnNavy(stringResource(R.string.tap_tap_auth_heading))
                val scheme = state.scheme?.takeIf { it != PaymentsCardScheme.Unknown }
                val last4 = state.last4
                if (scheme != null && last4 != null) {
                    // Brand + last-4 known.
                    LineOnNavy(
                        text = stringResource(
                            R.string.tap_tap_auth_card_line,
                            stringResource(cardSchemeLabel(scheme)),
                            last4.ltr(),
                        ),
                    )
                } else {
                    // Brand or last-4 unknown: show the bank-only line.
                    LineOnNavy(text = stringResource(R.string.tap_tap_auth_bank_line))
                }
                LineOnNavy(
                    text = stringResource(R.string.tap_tap_auth_card_read),
                    muted = true,
                )
                if (state.riskVariant == "pre_auth_sync") {
                    // This extra muted line and the sample chip appear only when riskVariant
                    // equals "pre_auth_sync" exactly. Any other value, including null, adds
                    // nothing.
                    LineOnNavy(
                        text = stringResource(R.string.tap_tap_auth_risk_sync),
                        muted = true,
                    )
                    SampleChip()
                }
            },
        ) {
            // A failure or a pending result hides the note. For example, with failure set and
            // pending null the footer stays empty.
            if (state.failure == null && state.pending == null) {
                WaitFooter(stringResource(R.string.tap_tap_auth_note), true)
            }
        }
    }
}

/**
 * Card-scheme brand label. Unknown never reaches here — the caller collapses
 * it to the bank-only line first.
 */
private fun cardSchemeLabel(scheme: PaymentsCardScheme): Int = when (scheme) {
    // Reuses the tap_tap_ready brand strings, so changing one of these resources also changes the
    // brand label outside this screen.
    PaymentsCardScheme.Visa -> R.string.tap_tap_ready_scheme_visa
    PaymentsCardScheme.Mastercard -> R.string.tap_tap_ready_scheme_mastercard
    PaymentsCardScheme.Unionpay -> R.string.tap_tap_ready_scheme_unionpay
    PaymentsCardScheme.Paypak -> R.string.tap_tap_ready_scheme_paypak
    PaymentsCardScheme.Unknown -> R.string.tap_tap_ready_scheme_visa
}

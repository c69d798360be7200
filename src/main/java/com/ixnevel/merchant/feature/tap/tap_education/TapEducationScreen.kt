/*
 * Renders the tap security education page from a TapEducationUi and reports every user action to
 * the caller as a TapEducationEvent, keeping no state of its own. The Understood button, the PIN
 * step wording and the failure block all follow the three fields of TapEducationUi; everything
 * else on the page is fixed text.
 */
package com.ixnevel.merchant.feature.tap.tap_education

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Step
import com.ixnevel.merchant.feature.accept.pay_method.Ap1StepState
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Tap security education: lists the tap steps, shows a fixed warning banner and
 * lets the merchant confirm with Understood.
 */
@Composable
fun TapEducationScreen(
    state: TapEducationUi,
    onEvent: (TapEducationEvent) -> Unit,
) {
    // The page always gets Loadable.Ready(Unit) because it has nothing to load, while its back,
    // retry and sign-in callbacks become Back, Retry and SignIn events.
    Ap1Page(
        "",
        { onEvent(TapEducationEvent.Back) },
        Loadable.Ready(Unit),
        { onEvent(TapEducationEvent.Retry) },
        { onEvent(TapEducationEvent.SignIn) },
        {
            // Disabling the button while submitting keeps repeated taps from sending more
            // Understood events until the caller clears the flag.
            Ap1Primary(
                stringResource(R.string.tap_tap_education_ok),
                { onEvent(TapEducationEvent.Understood) },
                enabled = !state.submitting,
            )
        },
    ) {
        Text(
            stringResource(R.string.tap_tap_education_heading),
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(
            stringResource(R.string.tap_tap_education_lead),
            style = MaterialTheme.typography.bodyMedium,
            color = IxnevelTheme.colors.muted,
        )
        Ap1Card {
            // Every step is marked Done because the steps are instructions, not progress.
            Ap1Step(Ap1StepState.Done, stringResource(R.string.tap_tap_education_s1), null)
            Ap1Step(Ap1StepState.Done, stringResource(R.string.tap_tap_education_s2), null)
            Ap1Step(
                Ap1StepState.Done,
                stringResource(R.string.tap_tap_education_s3),
                stringResource(R.string.tap_tap_education_s3_sub),
            )
            val threshold = state.pinAboveMinor
            // With pinAboveMinor = 5000, the s4 string gets formatMinor(5000) wrapped in ltr. With
            // null it falls back to the generic wording that has no amount.
            val s4Pin = if (threshold != null) {
                stringResource(R.string.tap_tap_education_s4, ltr(formatMinor(threshold)))
            } else {
                stringResource(R.string.tap_tap_education_s4_generic)
            }
            Ap1Step(
                Ap1StepState.Done,
                s4Pin,
                stringResource(R.string.tap_tap_education_s4_sub),
            )
        }
        Ap1Banner(
            tone = Ap1Tone.Warn,
            icon = IxnevelIcons.shield,
            title = stringResource(R.string.tap_tap_education_never_title),
            body = stringResource(R.string.tap_tap_education_never_body),
        )
        // When state.failure is set, it is shown here, and its retry and sign-in actions lead to
        // the same events as the page's own callbacks.
        Ap1Failure(state.failure, { onEvent(TapEducationEvent.Retry) }) {
            onEvent(TapEducationEvent.SignIn)
        }
    }
}

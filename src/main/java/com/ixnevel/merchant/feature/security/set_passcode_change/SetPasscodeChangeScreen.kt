/*
 * Draws the passcode-change screen purely from a SetPasscodeChangeUi snapshot and sends every tap
 * back as a SetPasscodeChangeEvent, holding no state of its own. The stage picks which prompt and
 * explanation show. The step-up status drives the dots and the status line. Separate flags add
 * warning or error banners above the keypad. Digits and deletes leave only as events, so the
 * caller owns the typed count and every stage change.
 */
package com.ixnevel.merchant.feature.security.set_passcode_change

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.feature.settings.settings.StBanner
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.signup.kit.PasscodeDots
import com.ixnevel.merchant.feature.signup.kit.PasscodeKeypad
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun SetPasscodeChangeScreen(state: SetPasscodeChangeUi, onEvent: (SetPasscodeChangeEvent) -> Unit) {
    // Runs before the refused check, so both the refused page and the full flow pass through it.
    SecureWindow()
    // When refused, only the titled page with a working back action and the ask-the-owner state
    // appears: no prompt, dots or keypad. The early return skips everything below.
    if (state.refused) {
        StPage(title = stringResource(R.string.security_set_passcode_change_title),
            onBack = { onEvent(SetPasscodeChangeEvent.Back) }, content = SetPasscodeChangeScreenLambda)
        return
    }
    StPage(title = stringResource(R.string.security_set_passcode_change_title),
        onBack = { onEvent(SetPasscodeChangeEvent.Back) }) {
        // The when covers all three stages with no else branch, so adding a stage forces a prompt
        // string to be chosen here.
        val cue = when (state.stage) {
            PasscodeStage.Current -> R.string.security_set_passcode_change_current
            PasscodeStage.New -> R.string.security_set_passcode_change_new
            PasscodeStage.Again -> R.string.security_set_passcode_change_again
        }
        Text(stringResource(cue), style = MaterialTheme.typography.headlineMedium)
        // Only Current has its own explanation; New and Again share the same text.
        StPara(stringResource(if (state.stage == PasscodeStage.Current)
            R.string.security_set_passcode_change_current_why else R.string.security_set_passcode_change_new_why))

        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The dots reflect the count in typed, and the second argument is true only when the
            // step-up phase is WRONG_PASSCODE.
            PasscodeDots(state.typed, state.stepUp.phase == StepUpPhase.WRONG_PASSCODE)
            StepUpStatus(state.stepUp)
        }

        // The three banner flags are checked independently, so several banners can show at once,
        // stacked in this order.
        if (state.askedAgain) {
            StBanner(IxnevelTheme.colors.warn, stringResource(R.string.security_set_passcode_change_again_title),
                stringResource(R.string.security_set_passcode_change_again_body), IxnevelIcons.shield)
        }
        if (state.mismatch) {
            StBanner(IxnevelTheme.colors.bad, stringResource(R.string.security_set_passcode_change_mismatch), null, IxnevelIcons.alert)
        }
        if (state.tooSimple) {
            StBanner(IxnevelTheme.colors.bad, stringResource(R.string.security_set_passcode_change_simple), null, IxnevelIcons.alert)
        }
        // The failure value is passed through unchanged, and its retry and sign-in actions become
        // events for the caller.
        StFailureView(state.failure, onRetry = { onEvent(SetPasscodeChangeEvent.Retry) },
            onSignIn = { onEvent(SetPasscodeChangeEvent.SignIn) })

        // Digit taps are always forwarded, even while working. Delete is enabled only with at
        // least one digit typed and no request running, so typed = 0 disables it.
        PasscodeKeypad(
            onDigit = { onEvent(SetPasscodeChangeEvent.Digit(it)) },
            onDelete = { onEvent(SetPasscodeChangeEvent.Delete) },
            deleteEnabled = state.typed > 0 && !state.working,
        )
    }
}

/*
 * Renders the PIN confirmation step only from a PinConfirmUi value and turns every tap into a
 * PinConfirmEvent sent to onEvent, keeping no state of its own. The caller owns the flow and must
 * update typed, miss, submitting and failure in answer to those events. The single miss flag
 * drives the dots' error look, the start-again button and the error note together. A non-null
 * failure adds a state view whose retry and call-to-action map to Retry and SignIn.
 */
package com.ixnevel.merchant.feature.signup.pin_confirm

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
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.feature.signup.kit.ErrNote
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.PasscodeDots
import com.ixnevel.merchant.feature.signup.kit.PasscodeKeypad
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * מסך אישור ה-PIN: הקלדה חוזרת של ה-PIN ובדיקת התאמה.
 */
@Composable
fun PinConfirmScreen(
    ui: PinConfirmUi,
    onEvent: (PinConfirmEvent) -> Unit,
) {
    // Called at the top of the screen, so it runs on every composition of this screen, before the
    // scaffold.
    SecureWindow()
    FlowScaffold(
        onBack = { onEvent(PinConfirmEvent.Back) },
        footer = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The dots get only a count, so typed = 3 draws three filled dots without any
                // digit reaching this screen.
                PasscodeDots(filled = ui.typed, error = ui.miss)
                // המחיקה פעילה רק כשיש ספרות ואין שליחה בתהליך.
                PasscodeKeypad(
                    onDigit = { onEvent(PinConfirmEvent.Digit(it)) },
                    onDelete = { onEvent(PinConfirmEvent.Delete) },
                    deleteEnabled = ui.typed > 0 && !ui.submitting,
                )
            }
            if (ui.miss) {
                // Shown only while miss is true; the keypad above stays in place beside it.
                IxnevelButton(
                    text = stringResource(R.string.signup_pin_confirm_start_again),
                    onClick = { onEvent(PinConfirmEvent.StartAgain) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        content = {
            Text(
                stringResource(R.string.signup_pin_confirm_title),
                style = MaterialTheme.typography.headlineLarge,
            )
            if (ui.miss) {
                // A mismatch replaces the helper text, so the checking message cannot show while
                // miss is true, even if submitting is also set.
                ErrNote(stringResource(R.string.signup_pin_confirm_miss), centered = true)
            } else {
                // With no mismatch, this line switches to the checking text for as long as
                // submitting is true.
                Text(
                    stringResource(
                        if (ui.submitting) R.string.signup_pin_confirm_checking
                        else R.string.signup_pin_confirm_body
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = IxnevelTheme.colors.muted,
                )
            }
            ui.failure?.let { state ->
                ScreenStateView(
                    state = state,
                    onRetry = { onEvent(PinConfirmEvent.Retry) },
                    onSignIn = { onEvent(PinConfirmEvent.SignIn) },
                )
            }
        },
    )
}

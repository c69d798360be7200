/*
 * Draws a bottom sheet with a title, body text and two actions over a dimmed full-screen backdrop.
 * It holds no state of its own: it renders the PinLeaveUi it is given and reports taps as
 * PinLeaveEvent values through onEvent. The caller handles those events and supplies the updated
 * submitting and failure values.
 */
package com.ixnevel.merchant.feature.signup.pin_leave

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun PinLeaveScreen(state: PinLeaveUi, onEvent: (PinLeaveEvent) -> Unit) {
    // The Box fills the screen and pins the sheet to the bottom edge, and the navy tint at 40%
    // alpha dims whatever lies beneath.
    Box(Modifier.fillMaxSize().background(IxnevelTheme.colors.navy.copy(alpha = 0.4f)), contentAlignment = Alignment.BottomCenter) {
        // Only the top corners are rounded, so the sheet meets the bottom edge flush, and
        // navigationBarsPadding keeps its contents above the system navigation bar.
        Column(
            Modifier.fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .navigationBarsPadding().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(stringResource(R.string.signup_pin_leave_title), style = MaterialTheme.typography.headlineMedium)
            Text(stringResource(R.string.signup_pin_leave_body), style = MaterialTheme.typography.bodyLarge)
            // Shown only while failure is non-null; its first callback sends Leave again, and its
            // second callback ignores its string argument.
            state.failure?.let { ScreenStateView(it, { onEvent(PinLeaveEvent.Leave) }, { _: String? -> }) }
            IxnevelButton(
                text = stringResource(R.string.signup_pin_leave_keep),
                onClick = { onEvent(PinLeaveEvent.KeepGoing) },
                modifier = Modifier.fillMaxWidth(),
            )
            // Only the label depends on submitting; the click sends Leave in both states.
            CaseGhost(
                label = stringResource(
                    if (state.submitting) R.string.signup_pin_leave_leaving
                    else R.string.signup_pin_leave_leave
                ),
                onClick = { onEvent(PinLeaveEvent.Leave) },
            )
        }
    }
}

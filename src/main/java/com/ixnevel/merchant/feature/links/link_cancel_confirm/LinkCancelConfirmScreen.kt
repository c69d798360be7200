/*
 * Renders the cancel-link confirmation from a LinkCancelConfirmUi snapshot and holds no state of
 * its own: every tap is passed back through onEvent as a LinkCancelConfirmEvent. When state.loaded
 * is Ready it shows the title, the message, the actions and a failure area. Otherwise
 * LoadableContent handles the other loading states. state.paid chooses between the paid notice and
 * the cancel prompt, and state.busy drives both buttons.
 */
package com.ixnevel.merchant.feature.links.link_cancel_confirm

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Cancel-link confirmation: a bottom sheet over a dimmed scrim. A link that has already been paid
 * can no longer be cancelled, so the screen says so and offers only the keep action.
 */
@Composable
fun LinkCancelConfirmScreen(state: LinkCancelConfirmUi, onEvent: (LinkCancelConfirmEvent) -> Unit) {
    // BottomCenter alignment is what pins the sheet to the bottom edge while the scrim fills the
    // whole screen.
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xAA001966)), // rgba(0,25,102,.67) scrim
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The background comes before the padding, so the surface colour also extends under the
        // navigation bar, while the 20dp inset is added on top of the bar's height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .navigationBarsPadding()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Copying the value into a local val lets the Ready check below smart-cast it, so
            // loaded.value can be read.
            val loaded = state.loaded
            if (loaded is Loadable.Ready) {
                val p = loaded.value
                // The amount is worked out on every Ready pass, but only the unpaid branch uses
                // it.
                val amount = formatMinor(p.paymentLink.amountMinor).ltr()
                Text(stringResource(R.string.links_link_cancel_confirm_title), style = MaterialTheme.typography.headlineMedium, color = IxnevelTheme.colors.ink)

                // For a paid link no cancel button is shown, so Keep is the only action left.
                if (state.paid) {
                    Text(stringResource(R.string.links_link_cancel_confirm_paid), style = MaterialTheme.typography.bodyLarge, color = IxnevelTheme.colors.ink)
                } else {
                    // A null description falls back to the body string that takes only the amount;
                    // otherwise the amount and the description fill the two placeholders.
                    val body = p.paymentLink.description?.let { d -> stringResource(R.string.links_link_cancel_confirm_body_with, amount, d) }
                        ?: stringResource(R.string.links_link_cancel_confirm_body, amount)
                    Text(body, style = MaterialTheme.typography.bodyLarge, color = IxnevelTheme.colors.ink)

                    // The cancel button shows its loading state while busy.
                    A2Primary(
                        stringResource(R.string.links_link_cancel_confirm_do),
                        { onEvent(LinkCancelConfirmEvent.Cancel) },
                        icon = A2Icons.close, busy = state.busy, danger = true,
                    )
                }
                // Keep is disabled while busy, so the sheet cannot be dismissed while a cancel is
                // still running.
                A2Ghost(text = stringResource(R.string.links_link_cancel_confirm_keep), onClick = { onEvent(LinkCancelConfirmEvent.Keep) }, enabled = !state.busy)
                A2Failure(state.failure, onRetry = { onEvent(LinkCancelConfirmEvent.Retry) }, onSignIn = { onEvent(LinkCancelConfirmEvent.SignIn) })
            } else {
                // The content lambda is empty because the Ready state is already rendered by the
                // branch above.
                LoadableContent(loaded, onRetry = { onEvent(LinkCancelConfirmEvent.Retry) }, onSignIn = { onEvent(LinkCancelConfirmEvent.SignIn) }) { }
            }
        }
    }
}

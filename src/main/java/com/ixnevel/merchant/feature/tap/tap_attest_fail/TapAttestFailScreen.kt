/*
 * Draws a stateless screen from a TapAttestFailUi value and sends every tap back as a
 * TapAttestFailEvent through the single onEvent callback. It reads only busy, amountMinor,
 * stillFailing and failure, and keeps no state of its own. The caller must handle each event and
 * pass in a new state for anything on screen to change, such as the busy buttons or the
 * still-failing notice.
 */
package com.ixnevel.merchant.feature.tap.tap_attest_fail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2ListRow
import com.ixnevel.merchant.feature.accept.accept2kit.A2Page
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Tap · device attestation failed.
 *
 * Offers QR or a payment link instead of tap, lists what the merchant can do
 * to get the device to pass, and shows any failure with retry and sign-in.
 */
@Composable
fun TapAttestFailScreen(state: TapAttestFailUi, onEvent: (TapAttestFailEvent) -> Unit) {
    // The page title is empty, so the hero below carries the heading. The bottom bar holds the
    // two fallback actions, and the Back event comes from the page's own back control.
    A2Page(
        title = "",
        onBack = { onEvent(TapAttestFailEvent.Back) },
        bottomBar = {
            A2Primary(
                stringResource(R.string.tap_tap_attest_fail_qr),
                { onEvent(TapAttestFailEvent.UseQr) },
                icon = IxnevelIcons.qr,
                busy = state.busy,
            )
            A2Ghost(
                stringResource(R.string.tap_tap_attest_fail_link),
                { onEvent(TapAttestFailEvent.SendLink) },
                icon = IxnevelIcons.link,
                enabled = !state.busy,
            )
        },
    ) {
        // The amount block appears only when amountMinor is non-null. A null amount drops the
        // whole block, so the hero becomes the top element. The value goes to AmountText
        // unchanged.
        state.amountMinor?.let { a ->
            Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.CenterHorizontally) {
                AmountText(
                    a,
                    style = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Bold, fontFamily = poppins),
                    color = IxnevelTheme.colors.ink,
                )
            }
        }
        // The hero content is fixed. It uses the bad tone with the shieldX icon and static
        // strings, and reads nothing from state.
        A2Hero(
            tone = IxnevelTheme.colors.bad,
            icon = A2Icons.shieldX,
            title = stringResource(R.string.tap_tap_attest_fail_title),
            subtitle = stringResource(R.string.tap_tap_attest_fail_body),
        )
        A2Card {
            Text(
                stringResource(R.string.tap_tap_attest_fail_what),
                style = MaterialTheme.typography.labelMedium,
                color = IxnevelTheme.colors.muted,
                modifier = Modifier.padding(top = 8.dp),
            )
            // Both rows send the same Recheck event, so the caller cannot tell which row was
            // tapped.
            A2ListRow(
                icon = A2Icons.refresh,
                title = stringResource(R.string.tap_tap_attest_fail_update),
                subtitle = stringResource(R.string.tap_tap_attest_fail_update_sub),
                onClick = { onEvent(TapAttestFailEvent.Recheck) },
            )
            A2ListRow(
                icon = A2Icons.gear,
                title = stringResource(R.string.tap_tap_attest_fail_dev),
                subtitle = stringResource(R.string.tap_tap_attest_fail_dev_sub),
                onClick = { onEvent(TapAttestFailEvent.Recheck) },
            )
        }
        // The still-failing notice is drawn only when stillFailing is true, and nothing takes its
        // place when it is false.
        if (state.stillFailing) {
            Text(
                stringResource(R.string.tap_tap_attest_fail_still),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.bad.content,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The rules text is shown on every render, whatever the state.
        Text(
            stringResource(R.string.tap_tap_attest_fail_rules),
            style = MaterialTheme.typography.bodySmall,
            color = IxnevelTheme.colors.muted,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        // Failure message with retry and sign-in actions.
        Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp)) {
            // state.failure is passed to A2Failure unchanged. Its two callbacks map to Retry and
            // SignIn, which differ from the Recheck sent by the list rows.
            A2Failure(state.failure, { onEvent(TapAttestFailEvent.Retry) }, { onEvent(TapAttestFailEvent.SignIn) })
        }
    }
}

/*
 * Renders the expired-QR screen from string arguments and app config. It reads the window length
 * and busy flag from HostedArgs.values, and when no window is given it falls back to the
 * configured payments.qrTtl duration converted to whole minutes. Button taps are reported back
 * through args.onAction using the ids in QrExpiredKeys. Nothing is stored between recompositions,
 * so every value is recomputed from args and config on each pass.
 */
package com.ixnevel.merchant.feature.qr.qr_expired

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import java.util.concurrent.TimeUnit

/**
 * Hosted content for the QR Expired screen.
 *
 * Shows a warning hero (clock + heading + body), an optional sample-value
 * note when the QR TTL config is unconfirmed, and the "new QR" and
 * "try tap" actions, both disabled while busy.
 */
object QrExpiredHosted : HostedContent {

    @Composable
    override fun Content(args: HostedArgs) {
        val appGraph = LocalAppGraph.current
        val config = appGraph.config
        // Window minutes from args, else derived from the configured QR TTL.
        val windowMinutes = args.values[QrExpiredKeys.WINDOW_MINUTES]?.toLongOrNull()
            ?: config?.let {
                // runCatching turns any exception from durationMs into null, so a missing or
                // unreadable TTL leaves windowMinutes null and the body uses the generic text.
                // toMinutes truncates: 90000 ms gives 1.
                runCatching { TimeUnit.MILLISECONDS.toMinutes(it.durationMs("payments.qrTtl")) }.getOrNull()
            }
        // A null config or a missing TTL entry yields false, so the sample note appears only for
        // an entry that exists and is unconfirmed.
        val sampleTtl = config?.value("payments.qrTtl")?.let { !it.confirmed } ?: false
        // Any value other than exactly "true", including an absent key, leaves both buttons
        // enabled.
        val busy = args.values[QrExpiredKeys.BUSY] == "true"

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Ap1Hero(
                tone = Ap1Tone.Warn,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.qr_qr_expired_heading),
                body = if (windowMinutes != null && windowMinutes > 0) {
                    // A window of zero or less, such as 59999 ms truncated to 0, falls through to
                    // the plain body. toInt narrows the Long for the format argument.
                    stringResource(R.string.qr_qr_expired_body_minutes, windowMinutes.toInt())
                } else {
                    stringResource(R.string.qr_qr_expired_body)
                },
            )

            if (sampleTtl) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SampleChip()
                    Text(
                        stringResource(R.string.qr_qr_expired_sample_note),
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // The buttons only emit action ids, and the host decides what each action does.
            Ap1Primary(
                text = stringResource(R.string.qr_qr_expired_new),
                onClick = { args.onAction(QrExpiredKeys.ACTION_NEW_QR) },
                enabled = !busy,
            )
            Ap1Ghost(
                text = stringResource(R.string.qr_qr_expired_tap),
                onClick = { args.onAction(QrExpiredKeys.ACTION_TRY_TAP) },
                enabled = !busy,
            )
        }
    }
}

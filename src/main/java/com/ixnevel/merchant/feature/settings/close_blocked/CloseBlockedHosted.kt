/*
 * Renders one of two pieces of the close-blocked sheet, chosen by the PART entry in the hosted
 * args: either a muted note line, or a column with a warning pill above a headline. Each call
 * draws only one piece, so showing both takes two calls with different args.
 */
package com.ixnevel.merchant.feature.settings.close_blocked

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Hosted content for the close-blocked sheet. The part arg switches
 * between the heading block and the note line.
 */
object CloseBlockedHosted : HostedContent {
    /**
     * These are the values a host can put under PART, and only NOTE is compared in Content.
     */
    const val HEADING = "heading"
    const val NOTE = "note"
    const val PART = "part"

    @Composable
    override fun Content(args: HostedArgs) {
        // Any PART value other than NOTE falls through to the heading block, and so does a missing
        // key.
        if (args.values[PART] == NOTE) {
            Text(
                text = stringResource(R.string.settings_close_blocked_note),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
            // Returning here stops a note call from also drawing the heading column.
            return
        }

        // The pill and heading sit 14 dp apart, aligned to the start edge.
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Rv1Pill(
                text = stringResource(R.string.settings_close_blocked_pill),
                tone = Rv1Tone.Warn,
            )
            Text(
                text = stringResource(R.string.settings_close_blocked_heading),
                style = MaterialTheme.typography.headlineSmall,
            )
        }
    }
}

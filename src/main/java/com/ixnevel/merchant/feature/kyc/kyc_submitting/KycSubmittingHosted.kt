/*
 * Draws a read-only upload progress screen from the string map in HostedArgs: a large spinner, a
 * heading and body text, an optional card listing each file with a status mark and size, and a
 * closing note. Nothing is computed or kept here. Each per-file value is looked up under keys that
 * ReviewHostedKeys builds from the row index, so whatever fills the map must use those same keys
 * and a matching "total" entry. The marks change only as the args passed to Content change.
 */
package com.ixnevel.merchant.feature.kyc.kyc_submitting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.ReviewHostedKeys
import com.ixnevel.merchant.feature.kyc.kyc_review.kycFileSize
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The "Submitting your documents…" hosted screen — a spinner with a per-file
 * checklist that marks each file once it is sent.
 *
 * The file list, its count and each file's progress are read from the
 * [HostedArgs] snapshot passed in.
 */
object KycSubmittingHosted : HostedContent {

    @Composable
    override fun Content(args: HostedArgs) {
        // The row count comes from the "total" string. A missing or non-numeric value falls back
        // to 0, and 0 or a negative count hides the checklist card entirely. For example, "3"
        // gives rows for indices 0, 1 and 2.
        val total = args.values["total"]?.toIntOrNull() ?: 0

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Indeterminate, so it spins regardless of upload progress.
            CircularProgressIndicator(
                modifier = Modifier.size(56.dp),
                color = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = stringResource(R.string.kyc_kyc_submitting_heading),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.kyc_kyc_submitting_body),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )

            // Per-file checklist: a mark, the file name and, when known, its size.
            if (total > 0) {
                KycCard {
                    // Rows are driven only by total, not by which keys exist. An index with no
                    // name entry still renders a row, with blank text and a spinner.
                    for (i in 0 until total) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only the exact string "true" marks a file as sent. An absent key,
                            // "false" or "TRUE" all keep the spinner.
                            Mark(done = args.values[ReviewHostedKeys.done(i)] == "true")
                            // The name takes all leftover row width through weight(1f), which
                            // keeps the size text pinned to the row's end.
                            Text(
                                text = args.values[ReviewHostedKeys.name(i)] ?: "",
                                style = MaterialTheme.typography.titleSmall,
                                modifier = Modifier.weight(1f),
                            )
                            // The size is shown only when its entry parses as a Long. A missing or
                            // non-numeric value drops the size text and leaves the row otherwise
                            // unchanged.
                            args.values[ReviewHostedKeys.size(i)]?.toIntOrNull()?.let { bytes ->
                                Text(
                                    text = kycFileSize(bytes),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = IxnevelTheme.colors.muted,
                                )
                            }
                        }
                    }
                }
            }

            // This note sits below the checklist and is shown whatever the value of total.
            Text(
                text = stringResource(R.string.kyc_kyc_submitting_safe),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }

    /** The per-file mark in the checklist: a spinner while uploading, a ✓ once
     *  uploaded. */
    @Composable
    private fun Mark(done: Boolean) {
        // The fixed 24dp outer box keeps every mark the same width. Because of it, the names do
        // not shift when a 20dp spinner is swapped for the 24dp badge.
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            if (done) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(IxnevelTheme.colors.ok.content, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // Only the sent state carries a content description for screen readers. The
                    // pending spinner below has none.
                    Icon(
                        imageVector = IxnevelIcons.check,
                        contentDescription = stringResource(R.string.kyc_kyc_submitting_sent),
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

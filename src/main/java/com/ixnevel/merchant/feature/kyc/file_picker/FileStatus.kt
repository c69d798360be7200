/*
 * Turns a file's upload or scan status, plus a rejection reason, into a localized label and a
 * theme tone. Both lookups read composition resources, so they must be called from a composable.
 * FileStatusPill passes the two results into KycPill.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.FileInfoRejectReason
import com.ixnevel.merchant.core.net.gen.FileInfoStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Maps a typed upload/scan state to its localized label; a rejection shows its
 * specific reason when one is known.
 */
@Composable
fun fileStatusText(status: FileInfoStatus, reason: FileInfoRejectReason?): String =
    stringResource(
        when (status) {
            FileInfoStatus.Ready -> R.string.kyc_file_picker_status_ready
            // A rejection whose reason is null or not one of the four listed falls through to the
            // generic rejected label.
            FileInfoStatus.Rejected -> when (reason) {
                FileInfoRejectReason.TooLarge -> R.string.kyc_file_picker_rejected_too_large
                FileInfoRejectReason.UnsupportedType -> R.string.kyc_file_picker_rejected_unsupported
                FileInfoRejectReason.Unreadable -> R.string.kyc_file_picker_rejected_unreadable
                FileInfoRejectReason.Malware -> R.string.kyc_file_picker_rejected_malware
                else -> R.string.kyc_file_picker_status_rejected
            }
            // Pending, Scanning and Unknown share one "checking" label, so the user cannot tell
            // them apart.
            FileInfoStatus.Pending, FileInfoStatus.Scanning, FileInfoStatus.Unknown ->
                R.string.kyc_file_picker_status_checking
        },
    )

/** Maps a typed upload/scan state to the theme's status tone. */
@Composable
fun fileStatusTone(status: FileInfoStatus): Tone =
    when (status) {
        // Every status other than Ready or Rejected gets the warn tone, which matches the shared
        // "checking" label.
        FileInfoStatus.Ready -> IxnevelTheme.colors.ok
        FileInfoStatus.Rejected -> IxnevelTheme.colors.bad
        else -> IxnevelTheme.colors.warn
    }

/**
 * The status pill itself (label + tone), so the label/tone mapping lives in
 * exactly one place.
 */
@Composable
fun FileStatusPill(status: FileInfoStatus, reason: FileInfoRejectReason?) {
    // Only the label depends on the reason; the tone depends on status alone.
    KycPill(fileStatusText(status, reason), fileStatusTone(status))
}

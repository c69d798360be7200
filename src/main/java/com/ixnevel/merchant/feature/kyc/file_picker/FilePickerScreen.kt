/*
 * Renders the evidence upload page from a FilePickerUi and reports every user action back through
 * onEvent, so the screen keeps no selection of its own. The chooser turns any completed pick into
 * a Picked event. Options appear only once the file rules have loaded, and until then
 * LoadableContent gets the retry and sign-in callbacks. Below the options, banners for the busy
 * flag, a rejected pick and a failure are drawn independently, so more than one can show at once.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycListRow
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.kycFileSize
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Upload evidence - camera, gallery, or a document file. The size limit shown comes from the
 * loaded file rules; while an upload is busy the options are disabled.
 */
@Composable
fun FilePickerScreen(state: FilePickerUi, onEvent: (FilePickerEvent) -> Unit) {
    val chooser = rememberFileChooser(onPicked = { onEvent(FilePickerEvent.Picked(it)) })
    KycPage(title = stringResource(R.string.kyc_file_picker_title), onBack = { onEvent(FilePickerEvent.Back) }) {
        LoadableContent(state = state.rules, onRetry = { onEvent(FilePickerEvent.Retry) }, onSignIn = { onEvent(FilePickerEvent.SignIn) }) { rules ->
            KycHeading(stringResource(R.string.kyc_file_picker_heading))
            KycCard {
                // takeUnless yields null while busy, so with busy = true all three rows get a null
                // onClick.
                KycListRow(
                    icon = IxnevelIcons.receipt,
                    title = stringResource(R.string.kyc_file_picker_camera),
                    subtitle = stringResource(R.string.kyc_file_picker_camera_sub),
                    onClick = chooser.camera.takeUnless { state.busy },
                )
                KycListRow(
                    icon = IxnevelIcons.link,
                    title = stringResource(R.string.kyc_file_picker_gallery),
                    subtitle = stringResource(R.string.kyc_file_picker_gallery_sub),
                    onClick = chooser.gallery.takeUnless { state.busy },
                )
                // The subtitle formats rules.maxBytes through kycFileSize, the same value the
                // TooLarge banner quotes, so the hint and the error always show the same limit.
                KycListRow(
                    icon = IxnevelIcons.bank,
                    title = stringResource(R.string.kyc_file_picker_document),
                    subtitle = stringResource(R.string.kyc_file_picker_document_sub, kycFileSize(rules.maxBytes)),
                    onClick = chooser.document.takeUnless { state.busy },
                )
            }
            if (state.busy) {
                KycBanner(IxnevelTheme.colors.info, stringResource(R.string.kyc_file_picker_uploading), null, IxnevelIcons.clock)
            }
            // A null problem means the last pick was not rejected and nothing is drawn. Listing
            // null keeps the when exhaustive over the nullable subject.
            when (state.problem) {
                FileProblem.UnsupportedType -> KycBanner(IxnevelTheme.colors.bad, stringResource(R.string.kyc_file_picker_unsupported), null, IxnevelIcons.alert)
                FileProblem.TooLarge -> KycBanner(IxnevelTheme.colors.bad, stringResource(R.string.kyc_file_picker_too_large, kycFileSize(rules.maxBytes)), null, IxnevelIcons.alert)
                null -> Unit
            }
            // A failure is drawn under the options rather than replacing them, and it sends the
            // same Retry and SignIn events as the loading error.
            state.failure?.let { ScreenStateView(it, onRetry = { onEvent(FilePickerEvent.Retry) }, onSignIn = { onEvent(FilePickerEvent.SignIn) }) }
        }
    }
}

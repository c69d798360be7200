/*
 * Draws the KYC upload screen entirely from a KycInfoUploadUi state and reports every user action
 * as a KycInfoUploadEvent through onEvent; the only thing it remembers itself is the file chooser.
 * The loaded ask picks the layout: with no request it shows a notice, with a sendable ask it shows
 * the picker rows and the note field, and otherwise an info banner. The send footer is worked out
 * outside the loaded content from the same ask, so it appears only after loading succeeds. Picks
 * come back as Picked events, and the state's file, uploading, problem and failure fields then
 * decide what is shown.
 */
package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.file_picker.FileProblem
import com.ixnevel.merchant.feature.kyc.file_picker.FileStatusPill
import com.ixnevel.merchant.feature.kyc.file_picker.rememberFileChooser
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycField
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycListRow
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDay
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDocLabel
import com.ixnevel.merchant.feature.kyc.kyc_review.kycFileSize
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The "upload KYC info" screen: the request that asked for the document, the file attached for it,
 * and a note. The owner attaches the file from the camera, the gallery or a picked document, and
 * sends it from the footer. A file is replaced by attaching another.
 */
@Composable
fun KycInfoUploadScreen(state: KycInfoUploadUi, onEvent: (KycInfoUploadEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // Each pick from the camera, gallery or document action comes back here and is forwarded as a
    // Picked event.
    val chooser = rememberFileChooser { onEvent(KycInfoUploadEvent.Picked(it)) }
    // Null unless the ask has finished loading, because the footer is built outside
    // LoadableContent and cannot read its loaded value.
    val ask = (state.ask as? Loadable.Ready)?.value
    val request = ask?.request
    val file = state.file

    // The footer is null while loading, on a load error, when there is no request, or when the ask
    // cannot be sent. In those cases there is no send button at all, not just a disabled one.
    KycPage(
        title = stringResource(R.string.kyc_kyc_info_upload_title),
        onBack = { onEvent(KycInfoUploadEvent.Back) },
        footer = if (ask != null && request != null && ask.canSend) {
            { KycPrimary(stringResource(R.string.kyc_kyc_info_upload_send), { onEvent(KycInfoUploadEvent.Send) }, state.sending, state.canSend, stringResource(R.string.kyc_kyc_info_upload_sending)) }
        } else null,
    ) {
        // Load errors reuse the same Retry and SignIn events as the failure view at the end.
        LoadableContent(state.ask, { onEvent(KycInfoUploadEvent.Retry) }, { onEvent(KycInfoUploadEvent.SignIn) }) { loaded ->
            val r = loaded.request
            // Shown before the request check, so it also appears on the no-request notice.
            KycPill(stringResource(R.string.kyc_kyc_info_upload_pill), tone = c.bad)

            if (r == null) {
                KycHeading(stringResource(R.string.kyc_kyc_info_upload_none_title))
                KycPara(stringResource(R.string.kyc_kyc_info_upload_none_body))
                // Leaves the lambda early, so the file card, picker, note and the failure view
                // below are all skipped when there is no request.
                return@LoadableContent
            }

            // What was asked.
            KycHeading(stringResource(R.string.kyc_kyc_info_upload_heading, kycDocLabel(r.docType)))
            // kycDay may return null; orEmpty makes the date argument an empty string in that
            // case.
            KycPara(stringResource(R.string.kyc_kyc_info_upload_requested, kycDay(r.requestedAt).orEmpty(), r.message))

            // Not gated on canSend, so an attached file stays visible even when the ask cannot be
            // sent.
            if (file != null) {
                KycCard {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(file.name, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                        FileStatusPill(file.status, file.reason)
                    }
                    Text(kycFileSize(file.sizeBytes), color = c.muted, style = MaterialTheme.typography.bodySmall)
                }
            }

            if (loaded.canSend) {
                KycCard {
                    // The label reads "add" when no file is attached and "replace" once one is,
                    // because attaching again replaces it.
                    Text(stringResource(if (file == null) R.string.kyc_kyc_info_upload_add else R.string.kyc_kyc_info_upload_replace), color = c.muted, style = MaterialTheme.typography.labelLarge)
                    // While an upload runs, all three rows get a null action instead of the
                    // chooser's.
                    val enabled = !state.uploading
                    KycListRow(IxnevelIcons.receipt, stringResource(R.string.kyc_kyc_info_upload_camera), stringResource(R.string.kyc_kyc_info_upload_camera_sub), onClick = if (enabled) chooser.camera else null)
                    KycListRow(IxnevelIcons.link, stringResource(R.string.kyc_kyc_info_upload_gallery), stringResource(R.string.kyc_kyc_info_upload_gallery_sub), onClick = if (enabled) chooser.gallery else null)
                    KycListRow(IxnevelIcons.bank, stringResource(R.string.kyc_kyc_info_upload_document), stringResource(R.string.kyc_kyc_info_upload_document_sub), onClick = if (enabled) chooser.document else null)
                }
                if (state.uploading) {
                    KycBanner(c.info, stringResource(R.string.kyc_kyc_info_upload_uploading), icon = IxnevelIcons.clock)
                }
                // Only an unsupported type gets a banner here; any other FileProblem value shows
                // nothing on this screen.
                if (state.problem == FileProblem.UnsupportedType) {
                    KycBanner(c.bad, stringResource(R.string.kyc_kyc_info_upload_unsupported), icon = IxnevelIcons.alert)
                }
                KycField(stringResource(R.string.kyc_kyc_info_upload_note), state.note, { onEvent(KycInfoUploadEvent.Note(it)) })
            } else {
                // When the ask cannot be sent, this banner takes the place of the picker and note
                // field.
                KycBanner(c.info, stringResource(R.string.kyc_kyc_info_upload_owner_title), stringResource(R.string.kyc_kyc_info_upload_owner_body), icon = IxnevelIcons.info)
            }

            // A failure is drawn below the content rather than in its place, so the request and
            // any attached file stay visible.
            state.failure?.let { ScreenStateView(it, { onEvent(KycInfoUploadEvent.Retry) }, { onEvent(KycInfoUploadEvent.SignIn) }) }
        }
    }
}

/*
 * Renders the read-only review step of a dispute response and passes every user action out as a
 * DispReviewEvent through one callback, keeping no state of its own. DispReviewScreen hands the
 * load state to A2LoadedPage, which handles the top bar, back, retry and sign-in, and adds a
 * footer with the send button. The content lambda then draws the case line, the evidence files,
 * the note for the bank and any send failure. FileRow draws each file and labels it with the title
 * of the dispute's matching evidence requirement when there is one.
 */
package com.ixnevel.merchant.feature.disputes.disp_review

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceItem
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceType
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.refunds.refunds2kit.disputeReasonWords
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Dispute response review: the case summary, the read-only file list, the note for the bank,
 * and the send failure, if any.
 */
@Composable
fun DispReviewScreen(
    state: DispReviewUi,
    onEvent: (DispReviewEvent) -> Unit,
) {
    val loaded = state.loaded
    // The content lambda and the footer draw only from the loaded value, while the busy flag and
    // the send failure come from the outer state.
    A2LoadedPage(
        title = stringResource(R.string.disputes_disp_review_title),
        onBack = { onEvent(DispReviewEvent.Back) },
        state = loaded,
        onRetry = { onEvent(DispReviewEvent.Retry) },
        onSignIn = { onEvent(DispReviewEvent.SignIn) },
        actions = { _ ->
            A2Primary(stringResource(R.string.disputes_disp_review_send), { onEvent(DispReviewEvent.Send) }, icon = A2Icons.send, busy = state.sending)
            Text(stringResource(R.string.disputes_disp_review_final), Modifier.fillMaxWidth(), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
        },
    ) { v ->
        val it = v.dispute
        // The amount is formatted from minor units by formatMinor and then passed through ltr
        // before it goes into the case string, next to the dispute id and the reason words.
        Text(stringResource(R.string.disputes_disp_review_case, it.disputeId, ltr(formatMinor(it.amountMinor)), disputeReasonWords(it.reason)), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)

        Text(stringResource(R.string.disputes_disp_review_files), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.labelLarge)
        if (v.files.isEmpty()) {
            Text(stringResource(R.string.disputes_disp_review_no_files), color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.bodyMedium)
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // Each file's label is the title of the first requirement with the same evidence
                // type. If several requirements share a type, only the first title is used. If
                // none matches, null is passed and FileRow falls back to the type itself.
                v.files.forEach { f -> FileRow(f, it.evidenceRequirements.firstOrNull { r -> r.evidenceType == f.evidenceType }?.title) }
            }
        }

        Text(stringResource(R.string.disputes_disp_review_note), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.labelLarge)
        // Only a null note is replaced by the placeholder text. An empty string is shown as it is.
        Text(v.response.noteForBank ?: stringResource(R.string.disputes_disp_review_no_note), color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.bodyMedium)

        // A refusal shows the server's text, or a default text when that is null. Other send
        // failures reuse A2Failure with the same Retry and SignIn events as the page, and no
        // failure draws nothing.
        when (val f = state.failure) {
            is SendFailure.Refused -> A2Banner(IxnevelTheme.colors.warn, IxnevelIcons.alert, stringResource(R.string.disputes_disp_review_refused_title), f.text ?: stringResource(R.string.disputes_disp_review_refused_text))
            is SendFailure.Shown -> A2Failure(f.state, { onEvent(DispReviewEvent.Retry) }, { onEvent(DispReviewEvent.SignIn) })
            null -> Unit
        }
    }
}

/** One evidence file: its file name, its slot label, and an uploaded pill. */
@Composable
private fun FileRow(file: DisputesEvidenceItem, kind: String?) {
    A2Card {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(file.fileName, color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.titleSmall)
                // Unknown is treated like a missing type, so it never appears as a label.
                val t = file.evidenceType?.takeIf { it != DisputesEvidenceType.Unknown }
                // The label is chosen in order: the requirement title, then the type's wire name,
                // then an empty string, so the second line is always drawn.
                Text(kind ?: (t?.wire ?: ""), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
            }
            // The pill is fixed, so every listed file is marked as uploaded.
            A2Pill(stringResource(R.string.disputes_disp_review_uploaded), IxnevelTheme.colors.ok)
        }
    }
}

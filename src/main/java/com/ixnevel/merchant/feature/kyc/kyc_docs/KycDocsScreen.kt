/*
 * Renders the identity-document step: a summary of the upload rules, one row per document with its
 * status, any blocking banner or failure, and buttons to add a file and continue. Data comes in as
 * a single KycDocsUi snapshot, and every user action leaves only as a KycDocsEvent passed to
 * onEvent; nothing is changed here. KycDocsScreen picks which document the shared add button
 * targets and hands each document to DocRow. DocRow lays any per-document issue over the
 * document's own status, and builds its subtitle through failText and sizeText, which do byte
 * arithmetic with the shift constants at the end.
 */
package com.ixnevel.merchant.feature.kyc.kyc_docs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycDocument
import com.ixnevel.merchant.core.net.gen.KycDocumentStatus
import com.ixnevel.merchant.core.net.gen.KycFileFailReason
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBody
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_intro.title
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Screen for the documents step; d is non-null only when the load has reached Ready, and it gates
 * both the Continue button and the choice of the next document.
 */
@Composable
fun KycDocsScreen(
    state: KycDocsUi,
    onEvent: (KycDocsEvent) -> Unit
) {
    val res = stringResource(R.string.kyc_kyc_docs_title)
    val d = (state.loaded as? Loadable.Ready)?.value
    /* The next document to attach: one that is missing outright, then a
       rejected one (replace it), then the next one still required. */
    val next = d?.let { content ->
        content.missing.firstOrNull()
            ?: content.documents.firstOrNull { it.status == KycDocumentStatus.Failed }
            ?: content.documents.firstOrNull { it.status == KycDocumentStatus.Required }
    }
    // Continue needs loaded content and no upload in flight, so the user cannot move on while a
    // file is still being sent.
    KycPage(
        title = res,
        onBack = { onEvent(KycDocsEvent.Back) },
        onSaveExit = { onEvent(KycDocsEvent.SaveExit) },
        step = 5,
        9,
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_docs_continue),
                enabled = d != null && state.uploading == null,
                onClick = { onEvent(KycDocsEvent.Continue) }
            )
        }
    ) {
        LoadableContent(
            state = state.loaded,
            onRetry = { onEvent(KycDocsEvent.Retry) },
            onSignIn = { onEvent(KycDocsEvent.SignIn) }
        ) { content ->
            KycH1(stringResource(R.string.kyc_kyc_docs_heading))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Wire names are upper-cased and joined, so types "pdf" and "jpg" show as "PDF,
                // JPG".
                val types = content.options.fileRules.types.joinToString(", ") { it.wire.uppercase() }
                // The shift truncates rather than rounds: 10,485,760 bytes gives "10", and
                // 5,500,000 bytes gives "5".
                val mb = (content.options.fileRules.maxBytes shr MB_SHIFT).toString()
                Column(Modifier.weight(1f)) {
                    KycBody(stringResource(R.string.kyc_kyc_docs_rules, types.ltr(), mb.ltr()))
                }
                if (content.sample) SampleChip()
            }

            // Issues are looked up by docType, and uploading compares docType with the single
            // in-flight target, so at most one row shows the uploading state.
            content.documents.forEach { doc ->
                DocRow(
                    doc = doc,
                    issue = state.issues[doc.docType],
                    uploading = state.uploading == doc.docType,
                    maxMb = content.options.fileRules.maxBytes shr MB_SHIFT,
                    onEvent = onEvent
                )
            }

            // A null block shows no banner; both banners use the bad tone and differ only in their
            // text.
            when (state.block) {
                DocsBlock.Missing -> KycBanner(
                    tint = IxnevelTheme.colors.bad,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.kyc_kyc_docs_missing_title),
                    body = stringResource(R.string.kyc_kyc_docs_missing_body)
                )
                DocsBlock.AuthorityLetter -> KycBanner(
                    tint = IxnevelTheme.colors.bad,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.kyc_kyc_docs_authority_title),
                    body = stringResource(R.string.kyc_kyc_docs_authority_body)
                )
                null -> Unit
            }

            // Failure retry and sign-in raise the same events as the loading state's own retry and
            // sign-in.
            KycFailure(state.failure, { onEvent(KycDocsEvent.Retry) }, { onEvent(KycDocsEvent.SignIn) })

            KycButton(
                text = stringResource(R.string.kyc_kyc_docs_add_file),
                style = KycButtonStyle.Secondary,
                icon = KycIcons.upload,
                enabled = next != null && state.uploading == null,
                onClick = {
                    next?.let {
                        // A document id is sent only when the chosen document has status Failed,
                        // so that file is replaced; missing or required documents get null and add
                        // a new file.
                        val replacing = it.documentId.takeIf { _ -> it.status == KycDocumentStatus.Failed }
                        onEvent(KycDocsEvent.Add(DocTarget(it.docType, replacing)))
                    }
                }
            )
        }
    }
}

/**
 * One document row.
 *
 * A rejected file shows why it failed and offers to replace it.
 */
@Suppress("LongParameterList")
@Composable
private fun DocRow(
    doc: KycDocument,
    issue: DocIssue?,
    uploading: Boolean,
    maxMb: Int,
    onEvent: (KycDocsEvent) -> Unit
) {
    val c = IxnevelTheme.colors
    // A row counts as failed if a local issue exists, even when the server status is not Failed.
    // The issue's reason and size win over the document's own values.
    val failed = issue != null || doc.status == KycDocumentStatus.Failed
    val reason = issue?.reason ?: doc.failReason
    val size = issue?.sizeBytes ?: doc.sizeBytes
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            .border(1.dp, if (failed) c.bad.content else c.line, RoundedCornerShape(16.dp))
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(c.soft, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(KycIcons.file, null, Modifier.size(20.dp), tint = c.accent.content)
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = stringResource(doc.docType.title()),
                style = MaterialTheme.typography.titleSmall,
                color = c.ink
            )
            // Failed rows explain the failure. Uploaded or checking rows show name and size joined
            // by " · ", skipping whichever is null. Others show the document's reason or nothing.
            // A blank subtitle is not drawn at all.
            val sub = when {
                failed -> failText(reason, size, maxMb)
                doc.status == KycDocumentStatus.Uploaded ||
                    doc.status == KycDocumentStatus.Processing ->
                    listOfNotNull(doc.fileName, size?.let { sizeText(it) }).joinToString(" · ")
                else -> doc.reason.orEmpty()
            }
            if (sub.isNotBlank()) {
                Text(
                    text = sub,
                    style = MaterialTheme.typography.bodySmall,
                    color = if (failed) c.bad.content else c.muted
                )
            }
            // Order matters: uploading is tested before failed, so a failed row being re-uploaded
            // shows the uploading pill.
            val pill = when {
                uploading -> R.string.kyc_kyc_docs_pill_uploading to c.accent
                failed -> R.string.kyc_kyc_docs_pill_failed to c.bad
                doc.status == KycDocumentStatus.Uploaded -> R.string.kyc_kyc_docs_pill_uploaded to c.ok
                doc.status == KycDocumentStatus.Processing -> R.string.kyc_kyc_docs_pill_checking to c.accent
                else -> R.string.kyc_kyc_docs_pill_required to c.warn
            }
            Text(
                text = stringResource(pill.first),
                style = MaterialTheme.typography.labelSmall,
                color = pill.second.content,
                modifier = Modifier
                    .background(pill.second.container, CircleShape)
                    .padding(horizontal = 10.dp, vertical = 3.dp)
            )
        }
        // The action hides while this row uploads and for Uploaded or Processing documents. The
        // document id is passed as the one to replace whenever failed is true, which includes a
        // local issue, unlike the add button above, which checks only the status.
        if (!uploading && (failed || doc.status == KycDocumentStatus.Required)) {
            TextButton(
                onClick = {
                    onEvent(
                        KycDocsEvent.Add(
                            DocTarget(
                                doc.docType,
                                replaces = doc.documentId.takeIf { failed }
                            )
                        )
                    )
                }
            ) {
                Text(
                    stringResource(
                        if (failed) R.string.kyc_kyc_docs_replace else R.string.kyc_kyc_docs_add
                    ),
                    color = c.accent.content
                )
            }
        }
    }
}

/**
 * Composable only because it reads string resources; it maps each failure reason to its message.
 */
@Composable
private fun failText(
    reason: KycFileFailReason?,
    sizeBytes: Int?,
    maxMb: Int
): String = when (reason) {
    KycFileFailReason.TooLarge -> {
        // The file size is rounded to the nearest MiB by adding half a MiB before shifting:
        // 2,700,000 bytes becomes 3,224,288, and shifting gives 3. A null size leaves the argument
        // empty, while the ceiling stays truncated.
        val sizeArg = sizeBytes?.let { ((it + 512 * 1024) shr MB_SHIFT).toString().ltr() }.orEmpty()
        stringResource(R.string.kyc_kyc_docs_fail_large, sizeArg, maxMb.toString().ltr())
    }
    KycFileFailReason.UnsupportedType -> stringResource(R.string.kyc_kyc_docs_fail_type)
    KycFileFailReason.Unreadable -> stringResource(R.string.kyc_kyc_docs_fail_unreadable)
    KycFileFailReason.Malware -> stringResource(R.string.kyc_kyc_docs_fail_malware)
    // An unknown reason and a missing reason share the generic message.
    KycFileFailReason.Unknown, null -> stringResource(R.string.kyc_kyc_docs_fail_other)
}

@Composable
private fun sizeText(bytes: Int): String {
    // Below 1 MiB the size is shown as truncated KiB, so 900 bytes reads as 0 KiB and 1,500 bytes
    // as 1 KiB.
    if (bytes < 1024 * 1024) {
        return stringResource(R.string.kyc_kyc_docs_kb, (bytes shr KB_SHIFT).toString().ltr())
    }
    // Widening to Long keeps bytes × 10 from overflowing Int. 1,572,864 bytes × 10 shifted gives
    // 15 tenths, shown as "1.5". The result truncates, so 1,992,294 bytes shows "1.9".
    val tenths = (bytes.toLong() * TENTHS) shr MB_SHIFT
    return stringResource(
        R.string.kyc_kyc_docs_mb,
        "${tenths / TENTHS}.${tenths % TENTHS}".ltr()
    )
}

/** Bytes -> KiB is `>> 10` (1024 bytes per KiB). */
private const val KB_SHIFT = 10

/** Bytes -> MiB is `>> 20` (1024 x 1024 bytes per MiB); the upload ceiling is shown in MiB. */
private const val MB_SHIFT = 20

/** Tenths of a MiB - sizes from 1 MiB up are shown to one decimal, integer maths only. */
private const val TENTHS = 10

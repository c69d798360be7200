/*
 * Shows the merchant's legal documents on the Rv1Page scaffold, which takes the Loadable state and
 * passes the loaded LegalDocsView to the content lambda. The screen holds no state of its own:
 * back, retry, sign-in and every tap go out as LegalDocsEvent values through onEvent. Inside one
 * card, DocRow draws each document, picking its icon and subtitle from the document type and
 * acceptance date. A fixed tax-certificates row and a muted notice follow.
 */
package com.ixnevel.merchant.feature.settings.legal_docs

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.LegalDocumentRow
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.feature.support.support_chat.J2Row
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Legal documents screen, rendered on the [Rv1Page] scaffold. */
@Composable
fun LegalDocsScreen(
    state: Loadable<LegalDocsView>,
    onEvent: (LegalDocsEvent) -> Unit,
) {
    Rv1Page(
        title = stringResource(R.string.settings_legal_docs_title),
        onBack = { onEvent(LegalDocsEvent.Back) },
        state = state,
        onRetry = { onEvent(LegalDocsEvent.Retry) },
        onSignIn = { onEvent(LegalDocsEvent.SignIn) },
    ) { view ->
        val lang = appLanguage()
        // The banner appears only when changeFrom is non-null; if rv1Day yields null for that
        // date, the body gets an empty string instead of the date.
        view.changeFrom?.let { since ->
            Rv1Banner(
                tone = Rv1Tone.Info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.settings_legal_docs_change_title),
                body = stringResource(
                    R.string.settings_legal_docs_change_body,
                    rv1Day(since, lang)?.ltr() ?: "",
                ),
            )
        }
        Rv1Card {
            // Only the first row has no divider, so three documents give dividers at indices 1 and
            // 2. The sample badge needs both feesSample and the Fees type, so it never reaches
            // another row.
            view.documents.items.forEachIndexed { i, doc ->
                DocRow(
                    doc = doc,
                    divider = i > 0,
                    sample = view.feesSample && doc.documentType == LegalDocumentType.Fees,
                    onEvent = onEvent,
                )
            }
            // The tax-certificates row is always added after the documents, even when the page has
            // no items.
            J2Row(
                icon = J2Icons.File,
                title = stringResource(R.string.settings_legal_docs_tax),
                sub = stringResource(R.string.settings_legal_docs_tax_sub),
                onClick = { onEvent(LegalDocsEvent.TaxCertificates) },
            )
        }
        Text(
            stringResource(R.string.settings_legal_docs_notice),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * One legal-documents row. The merchant agreement's subtitle shows the accepted
 * version and date once known; the other documents show their
 * [LegalDocumentRow.summary]. Sample documents get a badge below the row.
 */
@Composable
private fun DocRow(
    doc: LegalDocumentRow,
    divider: Boolean,
    sample: Boolean,
    onEvent: (LegalDocsEvent) -> Unit,
) {
    val lang = appLanguage()
    val icon = when (doc.documentType) {
        LegalDocumentType.Privacy -> IxnevelIcons.shield
        LegalDocumentType.Fees -> IxnevelIcons.receipt
        // MerchantAgreement and any other type render as a plain document.
        else -> J2Icons.File
    }
    // This is null when acceptedAt is null or rv1Day cannot produce a day for it, and the subtitle
    // then falls back to the summary.
    val acceptedDay = doc.acceptedAt?.let { rv1Day(it, lang) }?.ltr()
    // Only the merchant agreement uses the accepted-version text, and only with a known day. A
    // Privacy document with acceptedAt still shows its summary.
    val sub = if (doc.documentType == LegalDocumentType.MerchantAgreement && acceptedDay != null) {
        stringResource(R.string.settings_legal_docs_accepted, doc.currentVersion.ltr(), acceptedDay)
    } else {
        doc.summary
    }
    // The below slot gets a lambda only for sample rows, and other rows pass null. A tap reports
    // the document type, not the row index.
    J2Row(
        icon = icon,
        title = doc.title,
        sub = sub,
        divider = divider,
        onClick = { onEvent(LegalDocsEvent.Open(doc.documentType)) },
        below = if (sample) { { Rv1Pill(stringResource(R.string.settings_legal_docs_sample), Rv1Tone.Info) } } else null,
    )
}

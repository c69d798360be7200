/*
 * A closed set of actions for the legal-documents screen; only Open carries data, the document
 * type to show.
 */
package com.ixnevel.merchant.feature.settings.legal_docs

import com.ixnevel.merchant.core.net.gen.LegalDocumentType

sealed interface LegalDocsEvent {
    data object Back : LegalDocsEvent
    data class Open(val type: LegalDocumentType) : LegalDocsEvent
    data object TaxCertificates : LegalDocsEvent
    data object Retry : LegalDocsEvent
    data object SignIn : LegalDocsEvent
}

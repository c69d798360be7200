/*
 * Events the legal-document viewer sends to its handler: picking a document type, signing in,
 * downloading the current document, finishing, or retrying.
 */
package com.ixnevel.merchant.feature.launch.legal_doc_view

import com.ixnevel.merchant.core.net.gen.LegalDocumentType

sealed interface LegalDocEvent {
    /** Switch to the document of the given type. */
    data class Select(val type: LegalDocumentType) : LegalDocEvent

    /** Start a sign-in. */
    data object SignIn : LegalDocEvent

    /** Download the current document. */
    data object Download : LegalDocEvent

    data object Done : LegalDocEvent
    data object Retry : LegalDocEvent
}

package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
* A full legal document, made of ordered `sections`, identified by `version` and `effectiveFrom`.
*/
@Serializable
data class LegalDocument(
    val acceptedByYou: LegalDocumentAcceptedByYou? = null,
    val documentType: LegalDocumentType,
    val effectiveFrom: String,
    /** Optional fee schedule attached to the document. */
    val feeSchedule: LegalFeeSchedule? = null,
    val language: Language? = null,
    val sections: List<LegalSection>,
    val title: String,
    val version: String,
)

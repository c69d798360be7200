package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** A single document in the list page. */
@Serializable
data class LegalDocumentRow(
    val acceptedAt: String? = null,
    val acceptedBy: LegalActor? = null,
    val acceptedVersion: String? = null,
    val currentVersion: String,
    val documentType: LegalDocumentType,
    val effectiveFrom: String,
    val summary: String,
    val title: String,
)

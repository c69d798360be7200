/*
 * Serializable record of which legal document version an actor accepted, and when.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalAcceptance(
    val acceptedAt: String,
    val acceptedBy: LegalActor,
    val documentType: LegalDocumentType,
    val version: String,
)

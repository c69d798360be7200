package com.ixnevel.merchant.core.net.gen

/**
 * Add a new evidence item to a dispute.
 *
 */
@kotlinx.serialization.Serializable
data class DisputesAddEvidenceRequest(
    /** A `disputes.evidenceType` code. */
    val evidenceType: DisputesEvidenceType,
    /** id of the file to attach as evidence. */
    val fileId: String,
)

/*
 * Holds one evidence item a dispute asks for: its type, display text and whether it must be
 * supplied.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesEvidenceRequirement(
    val description: String,
    val evidenceType: DisputesEvidenceType,
    val required: Boolean,
    val title: String,
)

/*
 * Serializable record of one added evidence item plus a requiredComplete flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesEvidenceAdded(
    val evidenceItem: DisputesEvidenceItem,
    val requiredComplete: Boolean,
)

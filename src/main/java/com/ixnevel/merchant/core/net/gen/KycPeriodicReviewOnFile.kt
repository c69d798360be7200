/*
 * Serializable snapshot of business details on file for a periodic KYC review, with typed business
 * and volume enums and owner entries.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycPeriodicReviewOnFile(
    val address: String,
    val businessName: String,
    val businessType: KycBusinessType,
    val category: String,
    val expectedMonthlyVolumeBand: KycVolumeBand,
    val owners: List<KycPeriodicReviewOnFileOwnersItem>,
    val pep: Boolean,
)

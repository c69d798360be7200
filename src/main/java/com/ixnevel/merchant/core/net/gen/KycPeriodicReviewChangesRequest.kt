/*
 * Serializable request body: required changes, plus file ids and a note that default to null when
 * absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycPeriodicReviewChangesRequest(
    val changes: KycPeriodicReviewChangesRequestChanges,
    val fileIds: List<String>? = null,
    val note: String? = null,
)

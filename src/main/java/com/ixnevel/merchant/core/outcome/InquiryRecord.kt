package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A recorded inquiry for one operation.
 *
 * @property key The operation key this record belongs to.
 * @property body The request body for the operation, if any.
 * @property startedAt When the inquiry was recorded.
 */
@Serializable
data class InquiryRecord(
    val key: String,
    val body: JsonObject? = null,
    val startedAt: String,
)

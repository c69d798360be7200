package com.ixnevel.merchant.core.net

import kotlinx.serialization.json.JsonElement

/**
 * Everything one operation call needs. Unknown ids fail at [OperationRequests.build].
 */
data class OperationCall(
    val operationId: String,
    val path: Map<String, String> = emptyMap(),
    val query: Map<String, List<String>> = emptyMap(),
    val body: JsonElement? = null,
    val idempotencyKey: String? = null,
    val headers: Map<String, String> = emptyMap(),
)

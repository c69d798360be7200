package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.json.JsonObject

/** What the transport is asked to send. */
class PathRequest(
    val operationId: String,
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val headers: Map<String, String>,
    val body: JsonObject?,
    val query: Map<String, String>?,
    val role: String
)

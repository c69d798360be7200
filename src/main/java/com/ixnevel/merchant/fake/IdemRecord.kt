/*
 * Mutable record for one idempotency key. Its identity fields, fingerprint and first-seen time are
 * fixed at creation. State can change, and the completion, fence, stored-reply and outcome fields
 * start null, empty or false and may be set afterwards.
 */
package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonObject

/** Idempotency fence. */
class IdemRecord(
    val principalId: String,
    val tenantId: String,
    val operation: String,
    val key: String,
    val fingerprint: String,
    var state: String,
    val firstSeenAtMs: Long,
) {
    var completedAtMs: Long? = null
    var fencedAtMs: Long? = null
    var replyStatus: Int? = null
    var replyBody: JsonObject? = null
    var replyHeaders: Map<String, String> = emptyMap()
    var hasReply: Boolean = false
    var finalState: String? = null
    var httpStatus: Int? = null
    var problemType: String? = null
    var resourceRef: ResourceRefRec? = null
}

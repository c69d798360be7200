package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.OperationInfo
import java.time.Instant
import kotlinx.serialization.json.JsonObject

/**
 * Everything a handler sees about the request at hand.
 */
class Ctx(
    val store: FakeStore,
    val op: OperationInfo,
    /** The HTTP method of the request at hand. */
    val method: String,
    /** The operation's path template. */
    val path: String,
    /** The session, or null where there is none. */
    val session: Session?,
    val params: Map<String, String>,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: JsonObject?,
    val requestId: String,
    /** The scenario's current moment. */
    val now: Instant,
)

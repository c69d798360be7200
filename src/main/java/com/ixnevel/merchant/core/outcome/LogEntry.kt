package com.ixnevel.merchant.core.outcome

/**
 * The body of a durable log entry.  Every field except [operationId] and
 * [what] is optional: the reason, the request and the answer are carried
 * only by entries that have them.
 */
data class LogEntry(
    val operationId: String,
    val what: String,
    val why: String? = null,
    val request: PathRequest? = null,
    val answer: Answer? = null,
)

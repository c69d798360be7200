package com.ixnevel.merchant.core.outcome

/**
 * One step of a sequence: a request [op] with its [bind] and [fields]. [subResource] routes the id
 * to a sub-path; [refType] types it; [then] holds the following steps.
 */
public data class Call(
    val op: String,
    val key: String?,
    val bind: Map<String, String>,
    val fields: List<String>,
    val subResource: SubResource?,
    val handoff: Handoff?,
    val refType: String?,
    val then: List<Call>,
)

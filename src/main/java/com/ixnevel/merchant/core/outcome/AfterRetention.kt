package com.ixnevel.merchant.core.outcome

/** What survives after retaining a step's binds: its history, key, binds, fields, handoff, and the next steps. */
public data class AfterRetention(
    val history: String?,
    val key: String?,
    val bind: Map<String, String>,
    val fields: List<String>,
    val handoff: Handoff?,
    val then: List<Call>,
    val thenIsDispatch: Boolean,
)

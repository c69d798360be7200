package com.ixnevel.merchant.core.outcome

/**
 * What Acquire needs: who's running it, the operation + scope, the [Sender], the request fields
 * (or [inputsFor] for a per-attempt shape), and optional idempotency [keyFor].
 */
public data class AcquireSpec(
    /** Active tenant + user, which scope the record. */
    val principalId: String,
    val tenantId: String,
    val operation: String,
    val scope: Map<String, String>,
    val sender: Sender,
    /** Request fields. */
    val inputs: Map<String, String> = emptyMap(),
    /** Per-attempt request fields, given the record id. */
    val inputsFor: ((String) -> Map<String, String>)? = null,
    /** Per-attempt idempotency key, given the record id. */
    val keyFor: ((String) -> String)? = null,
)

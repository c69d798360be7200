/*
 * Holds the serializable outcome of an idempotent request; only scope and state are required, and
 * the raw response stays as untyped JSON.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Because the other fields default to null, payloads that omit them still decode;
 * kotlinx.serialization rejects input missing scope or state.
 */
@Serializable
public data class IdempotencyOutcome(
    val completedAt: String? = null,
    val fencedAt: String? = null,
    val httpStatus: Int? = null,
    val operation: String? = null,
    val resourceOutcome: List<IdempotencyResourceOutcome>? = null,
    val resourceRef: ResourceRef? = null,
    val response: JsonObject? = null,
    val scope: IdempotencyScope,
    val state: IdempotencyOutcomeState,
)

/*
 * Holds a serializable problem payload in which eight properties are required and all others are
 * nullable with null defaults.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Decoding fails when a property with no default is missing, while missing nullable properties
 * become null.
 */
@Serializable
data class IdempotencyKeyExpiredProblem(
    val code: String,
    val completedAt: String? = null,
    val detail: String? = null,
    val errors: List<FieldError>? = null,
    val executionState: String? = null,
    val finalState: IdempotencyKeyExpiredProblemFinalState,
    val httpStatus: Int? = null,
    val instance: String? = null,
    val operation: String,
    val problemType: String? = null,
    val resourceOutcome: List<IdempotencyResourceOutcome>? = null,
    val resourceRef: ResourceRef? = null,
    val retryable: Boolean? = null,
    val scope: IdempotencyScope,
    val status: Int,
    val storedState: String? = null,
    val title: String,
    val traceId: String,
    val type: String,
)

/*
 * Models an error payload with optional field errors and a retry hint.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Decoding requires code, status, title, traceId and type, since they have no defaults.
 */
@Serializable
data class Problem(
    val code: String,
    val detail: String? = null,
    val errors: List<FieldError>? = null,
    val instance: String? = null,
    val retryable: Boolean? = null,
    val status: Int,
    val title: String,
    val traceId: String,
    val type: String,
)

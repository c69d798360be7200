/*
 * Turns stored string arguments into the type each operation parameter needs, and stops a bodyless
 * dispatch of an operation that requires a body.
 */
package com.ixnevel.merchant.core.repo.gen

import kotlinx.serialization.json.JsonElement

/**
 * Argument values for dispatching an operation, looked up by wire name
 * with a fixed fallback when a value is missing.
 */
class DispatchArgs(
    val key: String = "0d9a1f0e-5c3b-4e2a-8a41-6b7c2d9e1f30",
    val body: JsonElement? = null,
    val values: Map<String, String> = emptyMap(),
    val pick: String? = null,
) {
    fun text(wire: String): String = values[wire] ?: "X-1"
    /**
     * A value that is present but not numeric throws NumberFormatException from toInt. The
     * fallback of 1 applies only when the key is missing.
     */
    fun int_(wire: String): Int = values[wire]?.toInt() ?: 1
    fun long_(wire: String): Long = values[wire]?.toLong() ?: 1L
    /**
     * toBoolean returns true only for "true" in any case, so any other present value gives false,
     * while a missing value gives true.
     */
    fun flag(wire: String): Boolean = values[wire]?.toBoolean() ?: true

    fun requiredBody(): JsonElement = body ?: throw IllegalArgumentException("this operation needs a body")
}

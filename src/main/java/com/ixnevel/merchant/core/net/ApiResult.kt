/*
 * Models every outcome of an API call as one of five variants: success, problem response, unknown
 * outcome, validation failure, or offline. Only Ok carries a value, so the other variants are
 * typed as ApiResult<Nothing> and fit any expected result type. Problem keeps both the typed
 * generated problem and the raw JSON object, and its helpers read extension members from the raw
 * object.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Result of an API call. Every path the call can take maps to
 * exactly one variant, so a site can never silently drop a case.
 */
sealed interface ApiResult<out T> {
    /** Successful response; [replayed] marks an answer to a repeated request. */
    data class Ok<T>(val value: T, val status: Int, val replayed: Boolean, val requestId: String?) :
        ApiResult<T>

    /**
     * An error response. [raw] is the full problem document -- extension members
     * are read from it, never off the typed core.
     */
    data class Problem(
        val status: Int,
        val problem: com.ixnevel.merchant.core.net.gen.Problem,
        val raw: JsonObject,
        val requestId: String?,
        val retryAfterSeconds: Long?,
        val replayed: Boolean = false,
    ) : ApiResult<Nothing> {
        /**
         * Comes from the typed core problem, not from the raw JSON.
         */
        val code: String get() = problem.code

        /** Read an extension member verbatim. */
        fun extension(name: String): JsonElement? = raw[name]
        /**
         * Yields null when the member is absent, is JSON null, or is not an integer; an object or
         * array member makes jsonPrimitive throw instead.
         */
        fun intExtension(name: String): Int? = raw[name]?.jsonPrimitive?.intOrNull
        /**
         * Only JSON null gives null; a number or boolean returns its literal text, so 42 becomes
         * "42".
         */
        fun textExtension(name: String): String? = raw[name]?.jsonPrimitive?.contentOrNull
    }

    /** An operation whose outcome is unknown. */
    data class Unknown(
        val operationId: String,
        val idempotencyKey: String?,
        val reason: UnknownReason,
        val requestId: String?,
    ) : ApiResult<Nothing>

    /** The request or response failed validation; [phase] tells which. */
    data class Invalid(val message: String, val phase: Phase) : ApiResult<Nothing> {
        enum class Phase { REQUEST, RESPONSE }
    }

    /** Nothing was sent: the device is offline. */
    data class Offline(val requestId: String?) : ApiResult<Nothing>
}

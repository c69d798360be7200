/*
 * Maps a raw HTTP reply, or a failure thrown before one, onto a single ApiResult arm. map sends
 * statuses of 400 and up to moneyError for money writes and to parseProblem otherwise. It checks
 * lower statuses against the declared statuses and the response schema before decoding.
 * strictProblemOf is the stricter reading used for money writes: a problem counts only when its
 * shape, status and catalogue entry all agree.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.Problem
import com.ixnevel.merchant.core.net.gen.ProblemCatalogue
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import java.io.IOException
import java.io.InterruptedIOException

/**
 * Turns what the network answered into exactly one [ApiResult] arm. Idempotency is decided by the
 * contract: a money write's transient failures become [ApiResult.Unknown] (verify, never blindly
 * retry); everything else that the network ate is simply offline.
 */
internal object ResultMapper {

    /**
     * key is passed on only into Unknown results. requestId comes from the x-request-id header,
     * and a Problem falls back to its own traceId when that header is absent.
     */
    fun <T> map(op: OperationInfo, key: String?, raw: RawReply, decode: (RawReply) -> T): ApiResult<T> {
        val requestId = raw.headers["x-request-id"]

        if (raw.status >= 400) {
            // Money writes get the stricter reading of an error answer.
            if (op.isMoneyWrite) return moneyError(op, key, raw, requestId)
            // parseProblem rethrows ContractViolation and turns other parse failures into the
            // generic internal problem, so this catch sees only contract breaches.
            val (problem, ext) = try {
                parseProblem(raw, requestId)
            } catch (e: ContractViolation) {
                // The server answered and the answer breaks the contract: the response phase.
                return ApiResult.Invalid(e.message ?: "the response breaks the contract", ApiResult.Invalid.Phase.RESPONSE)
            }
            // retry-after is read only as whole seconds, so an HTTP-date gives null. replayed is
            // true only for the exact string "true".
            return ApiResult.Problem(
                status = raw.status,
                problem = problem,
                raw = ext,
                requestId = requestId ?: problem.traceId,
                retryAfterSeconds = raw.headers["retry-after"]?.toLongOrNull(),
                replayed = raw.headers["idempotent-replayed"] == "true",
            )
        }
        // Below 400 only the operation's own declared statuses are accepted.
        if (raw.status !in op.declaredStatuses) {
            // For example, a 202 on an operation that declares only 200 and 201 is reported as
            // invalid even though it is a success status.
            return ApiResult.Invalid("${op.id} answered ${raw.status}, the contract declares ${op.declaredStatuses.joinToString()}", ApiResult.Invalid.Phase.RESPONSE)
        }
        // A malformed body in the schema check, or a decode failure, ends as an invalid response
        // instead of escaping map.
        return try {
            // The body is checked against the contract's schema before it is decoded.
            ResponseSchemas.check(op, raw.status, raw.body)
            ApiResult.Ok(
                value = decode(raw),
                status = raw.status,
                replayed = raw.headers["idempotent-replayed"] == "true",
                requestId = requestId,
            )
        } catch (e: SerializationException) {
            ApiResult.Invalid(e.message ?: "the response breaks the contract", ApiResult.Invalid.Phase.RESPONSE)
        } catch (e: IllegalArgumentException) {
            ApiResult.Invalid(e.message ?: "the response breaks the contract", ApiResult.Invalid.Phase.RESPONSE)
        }
    }

    /** The error arm of a money write: a definitive problem only for a well-formed body, else unknown. */
    private fun <T> moneyError(op: OperationInfo, key: String?, raw: RawReply, requestId: String?): ApiResult<T> {
        // For example, a 502 with an HTML body gives Unknown with SERVER_ERROR, and a 409 with an
        // unreadable body gives BAD_REPLY.
        val strict = strictProblem(raw)
            // Not a well-formed problem: whether the write happened is unknown.
            ?: return ApiResult.Unknown(op.id, key, when {
                raw.status >= 500 -> UnknownReason.SERVER_ERROR
                else -> UnknownReason.BAD_REPLY
            }, requestId)
        // For 5xx even a well-formed problem is trusted only when its code is maintenance. A 503
        // maintenance stays a Problem, while a 500 internal becomes Unknown.
        val (problem, ext) = strict
        // A server error other than maintenance leaves the outcome of the write unknown.
        if (raw.status >= 500 && problem.code != "maintenance") {
            return ApiResult.Unknown(op.id, key, UnknownReason.SERVER_ERROR, requestId)
        }
        return ApiResult.Problem(
            status = raw.status,
            problem = problem,
            raw = ext,
            requestId = requestId ?: problem.traceId,
            retryAfterSeconds = raw.headers["retry-after"]?.toLongOrNull(),
            replayed = raw.headers["idempotent-replayed"] == "true",
        )
    }

    /** The media type exactly, ignoring its parameters and case. */
    internal fun isProblemMediaType(contentType: String?): Boolean =
        contentType?.substringBefore(';')?.trim().equals("application/problem+json", ignoreCase = true)

    /**
     * The body as a well-formed problem, or null when the media type is not a problem, the body
     * does not parse, or it breaks the well-formedness rules.
     */
    private fun strictProblem(raw: RawReply): Pair<Problem, JsonObject>? {
        // The media type is checked first, so a well-formed problem sent as application/json is
        // still rejected here.
        if (!isProblemMediaType(raw.headers["content-type"])) return null
        return try { strictProblemOf(raw.status, problemJson.parseToJsonElement(raw.body)) }
        catch (_: SerializationException) { null }
        catch (_: IllegalArgumentException) { null }
    }

    /**
     * The well-formedness rules over a parsed body: `type`, `title` and `code` as strings, a
     * numeric `status` equal to [httpStatus], and a code the catalogue files under that status.
     */
    fun strictProblemOf(httpStatus: Int, element: JsonElement): Pair<Problem, JsonObject>? {
        return try {
            // A problem document is a JSON object; any other top-level value is not one.
            val whole = element as? JsonObject ?: return null
            val obj = JsonAmounts.checked(whole) as JsonObject
            // status must be a JSON number that fits an Int. A string "404", or 404.5, gives null.
            val status = (obj["status"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull ?: return null
            val complete = strictProblemOfText(obj, "type") != null &&
                strictProblemOfText(obj, "title") != null &&
                strictProblemOfText(obj, "code") != null &&
                status == httpStatus
            if (!complete) return null
            val problem = problemJson.decodeFromJsonElement(Problem.serializer(), obj)
            // The code must belong to the catalogue under the status the reply carried.
            val coherent = ProblemCatalogue.byCode[problem.code]?.status == httpStatus
            if (!coherent) return null
            problem to obj
        } catch (_: SerializationException) {
            null
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * Accepts only a JSON string, including an empty one. A number, a boolean or a JSON null under
     * the name gives null.
     */
    private fun strictProblemOfText(obj: JsonObject, name: String): String? =
        (obj[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /** Requests that failed without a usable HTTP reply. */
    fun <T> failure(op: OperationInfo, key: String?, e: Throwable, requestId: String? = null): ApiResult<T> {
        // A contract violation anywhere in the cause chain: the request breaks the contract.
        if (generateSequence(e) { it.cause }.any { it is ContractViolation }) {
            // This runs before the type dispatch, so an IOException that wraps a ContractViolation
            // is still reported as an invalid request, with the outer exception's message.
            return ApiResult.Invalid(e.message ?: "the request breaks the contract", ApiResult.Invalid.Phase.REQUEST)
        }
        // Exceptions outside these types are rethrown unchanged rather than turned into a result.
        return when (e) {
            is IOException -> {
                // Only money writes turn a network failure into Unknown. TIMEOUT covers
                // InterruptedIOException, which includes socket timeouts, and any exception class
                // whose simple name contains Timeout. Every other IOException gives CONNECTION.
                if (!op.isMoneyWrite) ApiResult.Offline(requestId)
                else ApiResult.Unknown(
                    op.id, key,
                    reason = if (e is InterruptedIOException || e.javaClass.simpleName.contains("Timeout")) UnknownReason.TIMEOUT else UnknownReason.CONNECTION,
                    requestId = requestId,
                )
            }

            is SerializationException, is IllegalArgumentException ->
                ApiResult.Invalid(e.message ?: "the request breaks the contract", ApiResult.Invalid.Phase.REQUEST)

            else -> throw e
        }
    }

    /**
     * The lenient reading for non-money errors. It always yields a problem, falling back to the
     * catalogue's internal entry, but it rethrows ContractViolation.
     */
    private fun parseProblem(raw: RawReply, requestId: String?): Pair<Problem, JsonObject> {
        if (isProblemMediaType(raw.headers["content-type"])) {
            try {
                val obj = JsonAmounts.checked(problemJson.parseToJsonElement(raw.body).jsonObject) as JsonObject
                // Intact iff status + type + title + code are present and shaped as the server
                // writes them; anything less falls through to the generic problem.
                if (wellFormed(raw.status, obj)) {
                    // A missing traceId is filled from requestId, or an empty string, before
                    // decoding. The returned ext keeps the body without that added field.
                    val complete = if ("traceId" in obj) obj else JsonObject(obj + ("traceId" to JsonPrimitive(requestId ?: "")))
                    return problemJson.decodeFromJsonElement(Problem.serializer(), complete) to obj
                }
            } catch (e: ContractViolation) {
                // The caller reports a problem body that breaks the contract as invalid.
                throw e
            } catch (_: SerializationException) {
                // not JSON → generic problem below
            } catch (_: IllegalArgumentException) {
                // not a JSON object or an unreadable value → generic problem below
            }
        }
        // Anything else becomes the catalogue's generic internal problem under the answered status.
        val entry = ProblemCatalogue.byCode.getValue("internal")
        // The fallback's ext is an empty object, so callers see no extension fields for an
        // unreadable body.
        return Problem(
            type = "urn:ixnevel:problem:${entry.code}", title = entry.title, status = raw.status,
            code = entry.code, traceId = requestId ?: "",
        ) to JsonObject(emptyMap())
    }

    private fun wellFormedText(obj: JsonObject, name: String): String? =
        (obj[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /**
     * Unlike strictProblemOf, this needs a non-empty code but never checks whether the catalogue
     * files that code under this status.
     */
    private fun wellFormed(httpStatus: Int, obj: JsonObject): Boolean {
        val status = (obj["status"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
        return wellFormedText(obj, "type") != null && wellFormedText(obj, "title") != null &&
            !wellFormedText(obj, "code").isNullOrEmpty() && status == httpStatus
    }

}

/*
 * Builds the replies and JSON values the test backend answers with. problemReply looks a code up
 * in ProblemCatalogue and turns its title, status and ux rule into a problem document, and
 * problem fills in the request id and path from the request's context. ok wraps success
 * bodies, while obj and jsonOf turn plain Kotlin values into kotlinx JSON elements for those
 * bodies.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.gen.ProblemCatalogue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

// -----------------------------------------------------------------------
//  The reply builders and the JSON writer the test backend speaks with.
//
//  Every problem the backend raises is BUILT FROM THE CODE — the title, the
//  status, the retryability all come out of the catalogue.
// -----------------------------------------------------------------------

/** The ux rules that make a problem retryable with the same key. */
private val RETRY_SAME_KEY_UX = setOf("retry_same_key", "wait_retry_after", "maintenance_screen", "checking")

/** Build the problem document for a catalogued problem code. */
fun problemReply(
    requestId: String,
    path: String,
    code: String,
    extensions: Map<String, JsonElement> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
    storable: Boolean = true,
): Reply {
    // An unknown code throws IllegalStateException instead of producing a reply, so every code the
    // backend raises must exist in the catalogue.
    val problem = ProblemCatalogue.byCode[code]
        ?: error("the fake raised a problem code that the catalogue does not have: $code")
    val doc = buildJsonObject {
        put("type", JsonPrimitive("urn:ixnevel:problem:$code"))
        put("title", JsonPrimitive(problem.title))
        put("status", JsonPrimitive(problem.status))
        put("code", JsonPrimitive(code))
        put("traceId", JsonPrimitive(requestId))
        put("instance", JsonPrimitive(path))
        // True only when the catalogue's ux value is one of the four in RETRY_SAME_KEY_UX; for
        // example "checking" gives true, and any other value gives false.
        put("retryable", JsonPrimitive(problem.ux in RETRY_SAME_KEY_UX))
        // Extensions are written after the standard members, so an extension named "title" or
        // "status" replaces that member in the body, while the reply's HTTP status still comes
        // from the catalogue.
        for ((key, value) in extensions) put(key, value)
    }
    // The code travels on the reply as problem as well as inside the document.
    return Reply(problem.status, doc, headers, problem = code, storable = storable)
}

/** A problem reply for the CONTEXT of the request being answered. */
fun problem(ctx: Ctx, code: String, extensions: Map<String, JsonElement> = emptyMap(), storable: Boolean = true): Reply =
    problemReply(ctx.requestId, ctx.path, code, extensions, storable = storable)

/** A 2xx reply. */
fun ok(status: Int, body: JsonElement? = null, resourceRef: ResourceRefRec? = null): Reply =
    Reply(status, body, resourceRef = resourceRef)

/** Build a JSON object, skipping null values. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = buildJsonObject {
    // A null value drops the key altogether rather than writing JSON null, so obj("a" to null)
    // gives an empty object.
    for ((key, value) in pairs) if (value != null) put(key, jsonOf(value))
}

/** Wrap a Kotlin value as JSON. Strings are strings; nothing is re-typed. */
fun jsonOf(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map(::jsonOf))
    is Map<*, *> -> buildJsonObject { for ((k, val2) in v) put(k as String, jsonOf(val2)) }
    else -> error("cannot make JSON of $v")
}

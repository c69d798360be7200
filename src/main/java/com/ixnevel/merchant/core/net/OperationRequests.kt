/*
 * Checks an OperationCall against its operation's metadata and turns it into a BuiltRequest, and
 * parses replies. build looks up the operation, checks headers, passes all text through
 * JsonAmounts and fills the path template; decode checks bodies against a codec when one exists.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.Codecs
import com.ixnevel.merchant.core.net.gen.Operations
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object OperationRequests {
    /** Turn a call into wire units, refusing calls that break the operation's contract. */
    fun build(call: OperationCall): BuiltRequest {
        val op = Operations.byId[call.operationId] ?: throw ContractViolation("unknown operation ${call.operationId}")
        val headers = LinkedHashMap(call.headers)
        call.idempotencyKey?.let {
            // Accepts only hyphenated UUIDs of versions 1 to 8, in any letter case.
            if (!UUID.matches(it)) throw ContractViolation("Idempotency-Key must be a UUID")
            headers["Idempotency-Key"] = it
        }
        // The key is added first, so it satisfies a required Idempotency-Key; header names compare
        // ignoring case.
        val missing = op.requiredHeaders.filter { required ->
            headers.keys.none { it.equals(required, true) }
        }
        if (missing.isNotEmpty()) throw ContractViolation("${op.id} needs ${missing.joinToString()}")
        call.body?.let { JsonAmounts.guard(it) }
        call.query.forEach { (name, values) -> values.forEach { JsonAmounts.guardText(name, it) } }
        call.path.forEach { (name, value) -> JsonAmounts.guardText(name, value) }
        headers.forEach { (name, value) -> JsonAmounts.guardText(name, value) }

        val requestPath = Regex("\\{([^}]+)\\}").replace(op.path) {
            val value = call.path[it.groupValues[1]] ?: throw ContractViolation("${op.id} needs path parameter ${it.groupValues[1]}")
            // URLEncoder encodes form-style and turns spaces into +; the replace makes them %20,
            // so "a b/c" becomes a%20b%2Fc.
            URLEncoder.encode(value, "UTF-8").replace("+", "%20")
        }
        return BuiltRequest(op, requestPath, call.query, headers, call.body?.toString())
    }

    /** Decode a reply with the operation's typed codec, or as generic JSON when it has none. */
    fun decode(op: OperationInfo, raw: RawReply): JsonElement {
        val codec = Codecs.response[op.id]
        if (codec == null) {
            // Without a codec, an empty reply reads as an empty object.
            return if (raw.body.isBlank()) JsonObject(emptyMap())
            else JsonAmounts.checked(Json.parseToJsonElement(raw.body))
        }
        if (raw.body.isBlank()) throw ContractViolation("${op.id} declares a response body and the answer has none")
        val element = JsonAmounts.checked(Json.parseToJsonElement(raw.body))
        // The decoded value is discarded; decoding only confirms the element fits the codec,
        // throwing otherwise.
        apiJson.decodeFromJsonElement(codec, element)
        return element
    }

    private val UUID = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[1-8][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}$", RegexOption.IGNORE_CASE)
}

/*
 * Scrubs the header maps, URLs and JSON bodies that go to the HTTP log. A header is masked by name
 * alone, and a URL is kept whole or withheld whole. A body is parsed and rebuilt: a field with a
 * secret name loses its entire value, and every other string value still goes through
 * UrlPiiGuard's pattern scrub. Anything that cannot be parsed is replaced by a placeholder, never
 * logged raw.
 */
package com.ixnevel.merchant.core.privacy

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Field-level PII scrubbing for the HTTP logs:
 *   1. **Header deny-list** ([SECRET_HEADERS]) — auth material.
 *   2. **JSON field-name deny-list** ([SECRET_FIELD_PARTS] by substring of the normalised
 *      key, [SECRET_NAMES] by whole name) — structured PII.
 *   3. **URL containment** and string-value scrubbing via [UrlPiiGuard] — values that slip
 *      through a key we didn't anticipate.
 */
object Redact {

    private val SECRET_HEADERS = setOf("authorization", "x-step-up-token")

    /** Substrings matched against the **normalised** JSON field name. Structured PII keys. */
    private val SECRET_FIELD_PARTS = listOf(
        // credentials + identifiers
        "passcode", "password", "passwd", "otp", "code", "pin", "token", "secret",
        "credential", "cnic", "msisdn", "mobile", "phone", "iban", "email",
        // free-text / personal details
        "sms", "fullname", "name", "dateofbirth", "dob", "address", "payer",
        "customerref", "qrpayload", "signature", "attestation",
    )

    const val MASK = "[redacted]"

    /**
     * The header name is lowercased before lookup, so "Authorization" and "AUTHORIZATION" are both
     * masked. Every other header keeps its value.
     */
    fun headers(headers: Map<String, String>): Map<String, String> =
        headers.mapValues { (name, value) -> if (name.lowercase() in SECRET_HEADERS) MASK else value }

    /**
     * Returns [url] unchanged if [UrlPiiGuard] finds it clean; otherwise a placeholder,
     * so a URL carrying customer PII never reaches the log.
     */
    fun url(url: String): String {
        // Only the IllegalArgumentException from requireClean is caught, and that is the signal
        // for a URL with PII.
        return try {
            UrlPiiGuard.requireClean(url)
            url
        } catch (_: IllegalArgumentException) {
            URL_WITHHELD
        }
    }

    /**
     * Scrub a JSON body — recursively replace the value of any field whose normalised name
     * is secret. If [json] isn't a parseable JSON object or array, return an opaque
     * placeholder rather than the raw bytes — failing closed.
     */
    fun body(json: String): String {
        return try {
            val parsed = Json.parseToJsonElement(json)
            // Valid JSON that is a bare primitive, such as "\"03001234567\"" or 42, is replaced by
            // the placeholder rather than scrubbed.
            if (parsed is JsonObject || parsed is JsonArray) scrub(parsed).toString() else UNPARSED
        } catch (_: Exception) {
            // Any exception, including a parse failure on truncated or non-JSON text, gives the
            // same placeholder.
            UNPARSED
        }
    }

    /**
     * A secret key replaces its whole subtree, so an object under "customer" becomes one
     * "[redacted]" string. A JsonNull under a secret key is kept as null, so the log still shows
     * that the field was empty.
     */
    private fun scrub(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(
            e.mapValues { (k, v) ->
                if (k.isSecretField() && v !is JsonNull) JsonPrimitive(MASK) else scrub(v)
            },
        )
        is JsonArray -> JsonArray(e.map { scrub(it) })
        is JsonPrimitive -> if (e.isString) {
            // Mask MSISDN/CNIC/IBAN/email in any freeform string, independent of the field name.
            JsonPrimitive(UrlPiiGuard.scrub(e.content, MASK))
        } else {
            // Numbers, booleans and nulls are never altered, so a numeric phone field under a
            // non-secret key would pass through.
            e
        }
    }

    private fun String.isSecretField(): Boolean {
        // Case, underscores and hyphens are removed before matching, so "Full_Name" and
        // "full-name" both become "fullname". The substring list then matches broadly:
        // "merchantName" contains "name" and "countryCode" contains "code", so both are masked.
        val n = lowercase().replace("_", "").replace("-", "")
        return (
            // Bare free-text fields can carry customer language, so they are matched as
            // whole names.
            n in SECRET_NAMES ||
                SECRET_FIELD_PARTS.any { n.contains(it) }
            )
    }

    /**
     * Entries here only match the whole normalised key, so "note" masks "Note" and "note_" but not
     * "notesCount".
     */
    private val SECRET_NAMES = setOf(
        "value", "description", "note", "noteforbank", "reason", "message", "firstmessage",
        "text", "subject", "answers", "label", "newvalue", "comment", "contact", "customer",
        "destination", "card", "expiry", "accounthint", "receiptsupportline",
    )

    const val UNPARSED = "[body not logged]"
    const val URL_WITHHELD = "[url not logged]"
}

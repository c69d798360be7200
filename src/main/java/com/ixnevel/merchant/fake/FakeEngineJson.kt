/*
 * Provides the deterministic text forms the fake engine shares: instants without an empty
 * fraction, JSON with keys sorted at every level so equal content always gives equal strings, and
 * page cursors that round-trip an integer offset.
 */
package com.ixnevel.merchant.fake

import java.time.Instant
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Shared formatting helpers: canonical JSON, cursors, instants. */
object FakeEngineJson {
    /** Instant → ISO-8601, dropping an all-zero fractional part (".000Z" becomes "Z"). */
    fun iso(t: Instant): String {
        var s = t.toString()
        // Only a fraction made entirely of zeros directly before Z is removed; a fraction such as
        // .500 stays as it is.
        if (s.contains('.')) s = s.replace(Regex("\\.0+Z$"), "Z")
        return s
    }

    /** Deterministic serialization: keys sorted at every level. */
    fun canonical(v: JsonElement?): String = when (v) {
        null, JsonNull -> "null"
        is JsonObject -> v.entries.sortedBy { it.key }
            .joinToString(",", "{", "}") { "\"${it.key}\":${canonical(it.value)}" }
        is JsonArray -> v.joinToString(",", "[", "]") { canonical(it) }
        is JsonPrimitive -> v.toString()
    }

    /** Cursors are opaque: base64("o:<offset>"). */
    fun encodeCursor(offset: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString("o:$offset".toByteArray())

    fun decodeCursor(raw: String): Int {
        val offset = try {
            String(Base64.getUrlDecoder().decode(raw)).removePrefix("o:").toIntOrNull()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return -1
        // Undecodable base64, decoded text that is not o: followed by an integer, and a negative
        // offset all give -1.
        return offset.takeIf { it >= 0 } ?: -1
    }
}

/*
 * Validates and normalises parsed JSON before any model decodes it. guard walks the tree and hands
 * each field whose name ends in Minor to check, which accepts only null or a plain integer within
 * ±(2^53 − 1). checked runs guard and then canonical, which rewrites other integral numbers as
 * plain digits, and decode chains parsing, checking and decoding with apiJson. A failed check
 * throws ContractViolation, so nothing is decoded from a document with a bad amount.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The rule that every paisa amount is a JSON number counting paisa.
 *
 * This object checks a whole document before any model sees it: every field whose name ends
 * `Minor` must carry a plain integer or null. It rejects a string, a fraction, a number in
 * exponent form and a number outside the exact-integer range.
 */
object JsonAmounts {

    // Plain decimal digits with an optional minus sign, no leading zero (0 alone is a number).
    private val INTEGER = Regex("""-?(0|[1-9][0-9]*)""")

    /** Recursively verify [e]; a field whose name ends `Minor` must carry a safe integer. */
    fun guard(e: JsonElement, name: String? = null) {
        // A Minor field is checked as a whole and never descended into, so a list or object under
        // such a name is refused by check; a name containing a dot is walked as an ordinary field.
        if (name != null && name.endsWith("Minor") && '.' !in name) {
            check(name, e)
            return
        }
        when (e) {
            is JsonObject -> e.forEach { (k, v) -> guard(v, k) }
            is JsonArray -> e.forEach { guard(it, name) }
            is JsonPrimitive -> Unit
        }
    }

    /**
     * Verify and return a canonical copy of the document before any model reads it.
     *
     * After [guard], every non-string number that is an exact integer within `Long` is
     * re-emitted as plain digits: `-0` becomes `0`, `5.0` and `5e0` become `5`. Any other
     * primitive is left unchanged.
     */
    fun checked(e: JsonElement): JsonElement {
        // guard runs first, so when canonical rewrites numbers every Minor field already holds
        // null or plain digits; in an amount only -0 can still change, becoming 0.
        guard(e)
        return canonical(e)
    }

    private fun canonical(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(e.mapValues { (_, v) -> canonical(v) })
        is JsonArray -> JsonArray(e.map { canonical(it) })
        is JsonNull -> e
        is JsonPrimitive -> plainInteger(e) ?: e
    }

    /**
     * A non-string number re-emitted as a plain integer, or `null` to leave it unchanged.
     *
     * `longValueExact()` decides mechanically: any fraction is an arithmetic exception and
     * gives `null`, so `0.5` is never rounded into paisa. Strings, `true` and `false` also
     * give `null` and are left for the field in hand to claim.
     */
    private fun plainInteger(p: JsonPrimitive): JsonPrimitive? {
        if (p.isString) return null
        val text = p.content
        // Text that already matches INTEGER gives null and is kept as is, however long it is; -0
        // is sent down the BigDecimal path so that it becomes 0.
        if (text == "-0" || !INTEGER.matches(text)) {
            // Read as BigDecimal so a fraction or an exponent lands on a number rather than
            // throwing. Cap the magnitude first so a huge exponent is never expanded.
            if (text.isEmpty() || (!text[0].isDigit() && text[0] != '-')) return null
            val d = text.toBigDecimalOrNull() ?: return null
            if (d.signum() == 0) return JsonPrimitive(0L)
            // precision - scale bounds the count of digits before the decimal point.
            if (d.precision() - d.scale() > 19) return null
            return try { JsonPrimitive(d.longValueExact()) } catch (_: ArithmeticException) { null }
        }
        return null
    }

    /**
     * Reject a `*Minor` field whose value text is not a plain integer of paisa.
     *
     * Used where only the value text is at hand rather than a JSON element.
     */
    fun guardText(name: String, text: String) {
        // Unlike guard, this tests only the suffix, so a name containing a dot is still checked.
        if (name.endsWith("Minor")) AmountMinorSerializer.requireSafeText(text)
    }

    /** Decode a response body, refusing any non-plain amount first. */
    fun <T> decode(serializer: KSerializer<T>, body: String): T =
        apiJson.decodeFromJsonElement(serializer, checked(apiJson.parseToJsonElement(body)))

    private fun check(name: String, e: JsonElement) {
        val p = e as? JsonPrimitive
            ?: throw ContractViolation(
                "$name must be an integer of paisa, not a ${if (e is JsonArray) "list" else "object"}",
            )
        // A null amount passes here and reaches the models unchanged.
        if (p is JsonNull) return
        if (p.isString || !INTEGER.matches(p.content)) {
            throw ContractViolation("$name must be an integer of paisa, got ${p.content.take(24)}")
        }
        // Refuse an amount that does not fit a Long or lies outside ±(2^53 - 1).
        val v = p.content.toLongOrNull()
        // For example, 9007199254740992 (2^53) is refused while 9007199254740991 passes; digits
        // too long for a Long give null from toLongOrNull and are refused the same way.
        if (v == null || v > 9007199254740991L || v < -9007199254740991L) {
            throw ContractViolation("an amount is outside the safe integer range")
        }
    }
}

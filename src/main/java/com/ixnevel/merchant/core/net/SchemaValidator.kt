package com.ixnevel.merchant.core.net

import java.math.BigDecimal
import kotlin.math.floor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Validates decoded response JSON against the contract's generated response schemas.
 * Vocabulary: [SUPPORTED]. A $ref that does not resolve, or a format this file does not
 * enforce, throws [ContractViolation].
 *  - Error paths are JSON Pointers; "~" and "/" in property names are escaped as "~0" and "~1".
 *  - Composition: allOf demands every match, anyOf at least one, oneOf exactly one, `not`
 *    none; `if` selects `then` or `else`.
 *  - String lengths count code points. Patterns get ECMA-style `$` anchoring (see
 *    [ecmaAnchors]); compiled patterns are cached.
 *  - Formats are asserted: date-time/date/uri/uuid/email are checked, binary, int32 and
 *    int64 pass for strings.
 *  - Numeric limits compare exactly as decimals.
 *  - type integer: whole-valued finite numbers, so "1.0" counts as whole.
 */
class SchemaValidator(private val defs: JsonObject) {
    private val compiled = HashMap<String, Regex>()

    /** Violation message of [value] against [schema], or null when conformant. */
    fun check(schema: JsonElement, value: JsonElement): String? = violation(schema, value, "")

    private fun violation(schema: JsonElement, v: JsonElement, at: String): String? {
        if (schema !is JsonObject) return if (schema is JsonPrimitive && schema.booleanOrNull == false)
            "${at.ifEmpty { "/" }}: no value is allowed here"
            else null
        schema["\$ref"]?.let { ref ->
            val target = (ref as JsonPrimitive).content
            val resolved = defs[target]
                ?: throw ContractViolation("the schema $target is not in the generated response schemas")
            violation(resolved, v, at)?.let { return it }
        }
        val where = at.ifEmpty { "/" }
        typeViolation(schema, v)?.let { return "$where: $it" }
        schema["enum"]?.let {
            if ((it as JsonArray).none { member -> sameJson(member, v) })
                return "$where: not one of the contract's enum members"
        }
        schema["const"]?.let { if (!sameJson(it, v)) return "$where: not the contract's constant value" }
        when (v) {
            is JsonNull -> {}
            is JsonObject -> objectViolation(schema, v, at)?.let { return it }
            is JsonArray -> arrayViolation(schema, v, at)?.let { return it }
            is JsonPrimitive -> when {
                v.isString -> stringViolation(schema, v.content)?.let { return "$where: $it" }
                v.kind() != "boolean" -> numberViolation(schema, v.content)?.let { return "$where: $it" }
            }
        }
        return compositeViolation(schema, v, at)
    }

    private fun JsonElement.kind(): String = when {
        this is JsonNull -> "null"
        this is JsonObject -> "object"
        this is JsonArray -> "array"
        this is JsonPrimitive && isString -> "string"
        this is JsonPrimitive && (content == "true" || content == "false") -> "boolean"
        else -> "number"
    }

    private fun typeViolation(schema: JsonObject, v: JsonElement): String? {
        val declared = schema["type"] ?: return null
        val names = if (declared is JsonArray) declared.map { (it as JsonPrimitive).content }
            else listOf((declared as JsonPrimitive).content)
        val kind = v.kind()
        val ok = names.any { name ->
            when (name) {
                kind -> kind != "number" || (v as JsonPrimitive).content.finite() != null
                "integer" -> kind == "number" && (v as JsonPrimitive).content.isWhole()
                else -> false
            }
        } || (kind == "null" && schema["nullable"].isTrue())
        return if (ok) null else "a $kind where the contract has ${names.joinToString(" or ")}"
    }

    private fun JsonElement?.isTrue(): Boolean = (this as? JsonPrimitive)?.booleanOrNull == true

    /** Parseable AND finite — beyond, double-based checks would poison every limit. */
    private fun String.finite(): Double? = toDoubleOrNull()?.takeIf { it.isFinite() }

    private fun String.isWhole(): Boolean = finite()?.let { it == floor(it) } == true

    private fun stringViolation(schema: JsonObject, text: String): String? {
        // Lengths count code points, not UTF-16 units.
        val length = text.codePointCount(0, text.length)
        (schema["minLength"] as? JsonPrimitive)?.let { if (length < it.content.toInt()) return "shorter than minLength ${it.content}" }
        (schema["maxLength"] as? JsonPrimitive)?.let { if (length > it.content.toInt()) return "longer than maxLength ${it.content}" }
        (schema["pattern"] as? JsonPrimitive)?.let {
            if (!regex(it.content).containsMatchIn(text)) return "does not match the contract's pattern"
        }
        (schema["format"] as? JsonPrimitive)?.let { f ->
            if (!formatOk(f.content, text)) return "not a valid ${f.content}"
        }
        return null
    }

    private fun numberViolation(schema: JsonObject, literal: String): String? {
        val n = literal.toBigDecimalOrNull() ?: return "not a number"
        (schema["minimum"] as? JsonPrimitive)?.let { if (n < BigDecimal(it.content)) return "below minimum ${it.content}" }
        (schema["maximum"] as? JsonPrimitive)?.let { if (n > BigDecimal(it.content)) return "above maximum ${it.content}" }
        (schema["exclusiveMinimum"] as? JsonPrimitive)?.let { if (n <= BigDecimal(it.content)) return "not above exclusiveMinimum ${it.content}" }
        (schema["exclusiveMaximum"] as? JsonPrimitive)?.let { if (n >= BigDecimal(it.content)) return "not below exclusiveMaximum ${it.content}" }
        (schema["multipleOf"] as? JsonPrimitive)?.let { if (n.remainder(BigDecimal(it.content)).signum() != 0) return "not a multiple of ${it.content}" }
        (schema["format"] as? JsonPrimitive)?.let { f ->
            if (!numberFormatOk(f.content, literal)) return "not a valid ${f.content}"
        }
        return null
    }

    private fun numberFormatOk(format: String, literal: String): Boolean = when (format) {
        "int32" -> literal.isWhole() && literal.toDouble() in
            Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble()
        "int64" -> true
        else -> if (format in STRING_FORMATS) true else throw ContractViolation("the format $format is not enforced")
    }

    private fun formatOk(format: String, text: String): Boolean = when (format) {
        "uuid" -> Formats.UUID.matches(text)
        "date-time" -> Formats.isDateTime(text)
        "date" -> Formats.isDate(text)
        "uri" -> Formats.isUri(text)
        "email" -> Formats.EMAIL.matches(text)
        "binary", "int32", "int64" -> true
        else -> throw ContractViolation("the format $format is not enforced")
    }

    private fun regex(pattern: String): Regex = synchronized(compiled) {
        compiled.getOrPut(pattern) { Regex(ecmaAnchors(pattern)) }
    }

    private fun objectViolation(schema: JsonObject, o: JsonObject, at: String): String? {
        (schema["required"] as? JsonArray)?.forEach {
            val name = (it as JsonPrimitive).content
            if (!o.containsKey(name)) return "${at.ifEmpty { "/" }}: the required property $name is absent"
        }
        (schema["minProperties"] as? JsonPrimitive)?.let {
            if (o.size < it.content.toInt()) return "${at.ifEmpty { "/" }}: fewer than minProperties ${it.content}"
        }
        val props = schema["properties"] as? JsonObject
        val extra = schema["additionalProperties"]
        for ((key, value) in o) {
            val pointer = at + "/" + key.replace("~", "~0").replace("/", "~1")
            val declared = props?.get(key)
            if (declared != null) {
                violation(declared, value, pointer)?.let { return it }
                continue
            }
            if (extra is JsonPrimitive && extra.booleanOrNull == false)
                return "$pointer: a property the contract does not declare"
            if (extra is JsonObject) violation(extra, value, pointer)?.let { return it }
        }
        return null
    }

    private fun arrayViolation(schema: JsonObject, a: JsonArray, at: String): String? {
        val where = at.ifEmpty { "/" }
        (schema["minItems"] as? JsonPrimitive)?.let { if (a.size < it.content.toInt()) return "$where: fewer than minItems ${it.content}" }
        (schema["maxItems"] as? JsonPrimitive)?.let { if (a.size > it.content.toInt()) return "$where: more than maxItems ${it.content}" }
        if (schema["uniqueItems"].isTrue()) {
            for (i in 0 until a.size) {
                for (j in i + 1 until a.size) {
                    if (sameJson(a[i], a[j])) return "$where: items $i and $j are equal, the contract wants unique items"
                }
            }
        }
        schema["items"]?.let { items ->
            a.forEachIndexed { i, element -> violation(items, element, "$at/$i")?.let { return it } }
        }
        return null
    }

    private fun compositeViolation(schema: JsonObject, v: JsonElement, at: String): String? {
        val where = at.ifEmpty { "/" }
        (schema["allOf"] as? JsonArray)?.forEach { member -> violation(member, v, at)?.let { return it } }
        (schema["anyOf"] as? JsonArray)?.let { alternatives ->
            if (alternatives.none { violation(it, v, at) == null })
                return "$where: matches none of the ${alternatives.size} alternatives of anyOf"
        }
        (schema["oneOf"] as? JsonArray)?.let { variants ->
            val matches = variants.count { violation(it, v, at) == null }
            if (matches != 1)
                return "$where: matches $matches of the ${variants.size} variants of oneOf, the contract wants exactly one"
        }
        schema["not"]?.let { if (violation(it, v, at) == null) return "$where: matches a schema the contract forbids" }
        schema["if"]?.let { condition ->
            schema[if (violation(condition, v, at) == null) "then" else "else"]?.let { branch ->
                violation(branch, v, at)?.let { return it }
            }
        }
        return null
    }

    /** JSON equality; numbers compare by decimal value. */
    private fun sameJson(a: JsonElement, b: JsonElement): Boolean {
        if (a is JsonNull || b is JsonNull) return a is JsonNull && b is JsonNull
        if (a is JsonObject && b is JsonObject)
            return a.keys == b.keys && a.all { (key, value) -> sameJson(value, b.getValue(key)) }
        if (a is JsonArray && b is JsonArray)
            return a.size == b.size && a.indices.all { sameJson(a[it], b[it]) }
        if (a is JsonPrimitive && b is JsonPrimitive) {
            val ka = a.kind()
            if (ka != b.kind()) return false
            if (ka != "number") return a.content == b.content
            val x = a.content.toBigDecimalOrNull() ?: return false
            val y = b.content.toBigDecimalOrNull() ?: return false
            return x.compareTo(y) == 0
        }
        return false
    }

    companion object {
        val SUPPORTED: Set<String> = setOf(
            "\$ref", "type", "nullable", "enum", "const", "format", "pattern",
            "minimum", "maximum", "exclusiveMinimum", "exclusiveMaximum", "multipleOf", "minLength", "maxLength",
            "minItems", "maxItems", "uniqueItems", "items", "minProperties", "properties", "required",
            "additionalProperties", "allOf", "oneOf", "anyOf", "not", "if", "then", "else"
        )

        private val STRING_FORMATS = setOf("date-time", "date", "email", "uri", "uuid", "binary")

        /**
         * Rewrites `$` outside character classes to `\z`, so it matches only at the very end
         * of the input as in ECMA-262; escaped characters are copied unchanged.
         */
        fun ecmaAnchors(pattern: String): String {
            val out = StringBuilder()
            var inClass = false
            var i = 0
            while (i < pattern.length) {
                val c = pattern[i]
                if (c == '\\' && i + 1 < pattern.length) {
                    out.append(c).append(pattern[i + 1])
                    i += 2
                    continue
                }
                if (c == '[' && !inClass) {
                    inClass = true
                    out.append(c)
                } else if (c == ']' && inClass) {
                    inClass = false
                    out.append(c)
                } else if (c == '$' && !inClass) {
                    out.append("\\z")
                } else {
                    out.append(c)
                }
                i++
            }
            return out.toString()
        }
    }
}

/*
 * Encodes and decodes paisa amounts as bare JSON integers no larger in magnitude than 2^53 − 1,
 * and checks outgoing values and their text forms against the same bound. Every rejection throws
 * ContractViolation, on decode and before sending alike, and the messages quote at most 24
 * characters of the offending text.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * A `*Minor` amount: a whole number of paisa written as a JSON integer literal.
 *
 * No fractional, exponent or quoted amount survives decoding.
 */
object AmountMinorSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AmountMinor", PrimitiveKind.LONG)

    /** Largest integer a double holds exactly (2^53 − 1). */
    const val MAX_SAFE: Long = (1L shl 53) - 1

    // A plain integer literal only. JsonPrimitive.isString separates a quoted "1234" (rejected) from a bare 1234 (accepted).
    private val INTEGER = Regex("-?(0|[1-9][0-9]*)")

    override fun deserialize(decoder: Decoder): Long {
        // Only a JSON decoder is accepted, because the check needs the raw element rather than an
        // already decoded Long.
        val json = decoder as? JsonDecoder ?: throw ContractViolation("amountMinor is a JSON number")
        val primitive = json.decodeJsonElement() as? JsonPrimitive ?: throw ContractViolation("amountMinor is a JSON number")
        // The pattern rejects "1.0", "1e3" and leading zeros such as "007"; a quoted "1234" fails
        // on isString.
        if (primitive.isString || !INTEGER.matches(primitive.content)) {
            throw ContractViolation("amountMinor must be an integer literal, got ${primitive.content.take(24)}")
        }
        // A literal that matches but exceeds Long, such as one of twenty digits, parses to null.
        val value = primitive.content.toLongOrNull()
            ?: throw ContractViolation("amountMinor ${primitive.content.take(24)} is outside the safe integer range")
        // The bound is symmetric, so -(2^53 − 1) is the lowest accepted value.
        if (value > MAX_SAFE || value < -MAX_SAFE) {
            throw ContractViolation("amountMinor $value is outside the safe integer range")
        }
        return value
    }

    override fun serialize(encoder: Encoder, value: Long) {
        // An amount being sent is held to the same range as a received one.
        if (value > MAX_SAFE || value < -MAX_SAFE) {
            throw ContractViolation("amountMinor $value is outside the safe integer range; the request is not sent")
        }
        encoder.encodeLong(value)
    }

    /**
     * Fails closed before a `*Minor` ever leaves: a value outside the safe range is not sent.
     */
    fun requireSafe(value: Long): Long {
        // The cast to Long? selects the nullable overload; without it this call would resolve to
        // itself and recurse.
        requireSafe(value as Long?)
        return value
    }

    /** [requireSafe] for a field that may legitimately be absent. Null passes: a missing amount has no precision to lose. */
    fun requireSafe(value: Long?): Long? {
        if (value != null && (value > MAX_SAFE || value < -MAX_SAFE)) {
            throw ContractViolation("an amount of $value is outside the safe integer range; the request is not sent")
        }
        return value
    }

    /**
     * Checks that the text form of a `*Minor` is an integer inside the safe range and returns it unchanged.
     */
    fun requireSafeText(text: String): String {
        // The pattern runs first, so toLongOrNull only sees a plain integer literal.
        val value = if (INTEGER.matches(text)) text.toLongOrNull() else null
        if (value == null || value > MAX_SAFE || value < -MAX_SAFE) {
            throw ContractViolation("a *Minor value must be an integer of paisa inside the safe range, got ${text.take(24)}; the request is not sent")
        }
        // The original text is returned, not a reformatted number.
        return text
    }
}

/*
 * Encodes and decodes enum values as plain strings through a caller-supplied wire function, so one
 * instance or subclass serves each enum.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes an enum by each entry's wire spelling. A spelling with no matching entry decodes
 * to [unknown], and [unknown] itself can never be sent.
 */
open class WireEnumSerializer<E : Enum<E>>(
    name: String,
    private val values: List<E>,
    private val wireOf: (E) -> String,
    private val unknown: E,
) : KSerializer<E> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): E {
        val text = decoder.decodeString()
        // The unknown entry is skipped in the search, so text equal to its own spelling still
        // decodes to unknown, and when spellings repeat the first entry in list order wins.
        return values.firstOrNull { it != unknown && wireOf(it) == text } ?: unknown
    }

    override fun serialize(encoder: Encoder, value: E) {
        if (value == unknown) {
            // Fails before anything is written, so no partial value reaches the encoder.
            throw ContractViolation(
                "an unknown ${descriptor.serialName} value cannot be sent",
            )
        }
        encoder.encodeString(wireOf(value))
    }
}

/*
 * Encodes and decodes a Patch leaf as its bare value: a Set value goes through inner, a Set null
 * becomes a wire null, and decoding always yields Set. Unset has no wire form, so the code that
 * writes a patch must drop unset fields before this serializer is reached.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** (De)serialises one [Patch] leaf by delegating to [inner] for a present value. */
internal class PatchSerializer<T>(
    private val inner: KSerializer<T>,
) : KSerializer<Patch<T>> {
    // A patch leaf carries its value type's descriptor; there is no wrapper
    // object on the wire.
    override val descriptor: SerialDescriptor = inner.descriptor

    override fun serialize(encoder: Encoder, value: Patch<T>) {
        when (value) {
            // Throwing rather than writing null keeps "leave unchanged" distinct from "clear to
            // null" on the wire.
            Patch.Unset -> throw SerializationException(
                "an unset Patch is omitted, never encoded",
            )
            is Patch.Set -> value.value?.let { encoder.encodeSerializableValue(inner, it) }
                ?: encoder.encodeNull()
        }
    }

    // `nullable` needs a non-null element type, hence the cast of [inner].
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Patch<T> =
        Patch.Set(decoder.decodeNullableSerializableValue((inner as KSerializer<Any>).nullable)) as Patch<T>
}

/*
 * Serializes a family of types by shape. Decoding picks a variant by which keys the JSON object
 * carries, and encoding picks one by the value's runtime class. Decoding works only through a
 * JsonDecoder, because the whole object must be read before a variant can be chosen.
 */
package com.ixnevel.merchant.core.net

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

/**
 * Decode a JSON object by the keys it carries: the first variant whose keys are all present
 * wins. A value is encoded with the variant whose serial name is its class's qualified name.
 */
open class OneOfSerializer<T : Any>(
    private val base: KClass<T>,
    private val variants: List<Pair<KSerializer<out T>, Set<String>>>,
) : KSerializer<T> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(base.simpleName ?: "OneOf")

    override fun deserialize(decoder: Decoder): T {
        val json = decoder as? JsonDecoder
            ?: throw SerializationException("${base.simpleName} is decoded from JSON only")
        val obj = json.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("${base.simpleName} must be an object")
        // A variant matches when the object carries every one of its keys.
        val variant = variants.firstOrNull { (_, keys) -> obj.keys.containsAll(keys) }
            ?: throw SerializationException(
                "${base.simpleName}: no variant matches the keys ${obj.keys.sorted()}",
            )
        @Suppress("UNCHECKED_CAST")
        return json.json.decodeFromJsonElement(variant.first as KSerializer<T>, obj)
    }

    override fun serialize(encoder: Encoder, value: T) {
        @Suppress("UNCHECKED_CAST")
        val variant = variants.firstOrNull {
            // A variant whose serial name differs from the value's fully qualified class name is
            // never chosen here, so a value of that type is refused.
            it.first.descriptor.serialName == value::class.qualifiedName
        } as? Pair<KSerializer<T>, *>
            ?: throw SerializationException(
                "${base.simpleName}: ${value::class.simpleName} is not a variant",
            )
        encoder.encodeSerializableValue(variant.first, value)
    }
}

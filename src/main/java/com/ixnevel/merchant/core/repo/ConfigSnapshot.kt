/*
 * Builds an immutable key-to-ConfigValue snapshot, either from the generated network model or by
 * parsing raw JSON, then serves typed reads by key. Reads return null for an absent key or a
 * mismatched JSON shape, except durationMs, which throws. Durations turns duration strings into
 * milliseconds, and ConfigViews consumes the resulting values.
 */
package com.ixnevel.merchant.core.repo

import com.ixnevel.merchant.core.net.gen.ConfigSnapshot as GenConfigSnapshot
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The server-resolved configuration snapshot the app reads.
 */
class ConfigSnapshot(
    val configVersion: Int,
    val entityId: String,
    val values: Map<String, ConfigValue>,
) {
    fun value(key: String): ConfigValue? = values[key]

    /**
     * Yields null for JsonNull and for object or array values, since only primitives pass the
     * cast.
     */
    fun text(key: String): String? = (values[key]?.value as? JsonPrimitive)?.contentOrNull

    fun int(key: String): Int? = (values[key]?.value as? JsonPrimitive)?.intOrNull

    /** A config duration resolved to milliseconds; fails fast on a missing or unparseable duration. */
    fun durationMs(key: String): Long {
        // A missing or non-text value throws IllegalStateException here; a text value that does
        // not match the duration format throws IllegalArgumentException inside Durations.ms.
        val iso = checkNotNull(text(key)) { "config $key is not a duration" }
        return Durations.ms(iso)
    }

    companion object {
        /**
         * Copies each generated entry field by field into the repository's ConfigValue.
         */
        fun from(answer: GenConfigSnapshot): ConfigSnapshot =
            ConfigSnapshot(
                answer.configVersion,
                answer.entityId,
                answer.values.entries.associate { (k, v) ->
                    k to ConfigValue(k, v.value, v.confirmed, v.oq, v.version, v.unit)
                },
            )

        /** Parse the canonical response body. */
        fun parse(text: String): ConfigSnapshot {
            val root = Json.parseToJsonElement(text).jsonObject
            // A missing values or configVersion field throws NoSuchElementException from getValue;
            // every per-entry field falls back instead.
            val values =
                root.getValue("values").jsonObject.mapValues { (k, v) ->
                    val o = v.jsonObject
                    // A missing confirmed flag defaults to false, so such a key counts as
                    // unconfirmed and blocks a RELEASE build.
                    ConfigValue(
                        key = k,
                        value = o["value"] ?: JsonNull,
                        confirmed = o["confirmed"]?.jsonPrimitive?.booleanOrNull ?: false,
                        oq = (o["oq"] as? JsonArray)?.map { it.jsonPrimitive.content } ?: emptyList(),
                        version = o["version"]?.jsonPrimitive?.intOrNull ?: 1,
                        unit = o["unit"]?.jsonPrimitive?.contentOrNull,
                    )
                }
            // A configVersion whose content is not an integer throws NumberFormatException.
            return ConfigSnapshot(
                configVersion = root.getValue("configVersion").jsonPrimitive.content.toInt(),
                entityId = root["entityId"]?.jsonPrimitive?.contentOrNull ?: "",
                values = values,
            )
        }
    }
}

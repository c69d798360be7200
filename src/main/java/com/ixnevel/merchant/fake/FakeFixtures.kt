/*
 * Declares the fixture file-name pattern and the nullable accessors that the fake data loader uses
 * to read JSON fields without throwing on missing or mistyped values.
 */
package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Typed accessors over kotlinx.serialization JSON. String fields mirror into Kotlin as
 * [String?]: absent fields AND explicit nulls both read as null.
 */

/** Root of the fixtures directory in the source tree. */
private const val FIXTURES_ROOT = "app/src/fake/assets/fixtures"

/** `<name>.<status>.json` → name + 3-digit status. */
internal val FIXTURE_NAME = Regex("^(.+)\\.(\\d{3})\\.json$")

/**
 * An explicit JSON null and any non-primitive both give null; a number or boolean primitive gives
 * its text.
 */
fun str(e: JsonElement?): String? = (e as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull
/**
 * Only the primitive's content is parsed, so a quoted numeric string still yields a number and
 * non-numeric content gives null.
 */
fun long(e: JsonElement?): Long? = (e as? JsonPrimitive)?.longOrNull
fun int(e: JsonElement?): Int? = (e as? JsonPrimitive)?.intOrNull
fun bool(e: JsonElement?): Boolean? = (e as? JsonPrimitive)?.booleanOrNull
fun obj(e: JsonElement?): JsonObject? = e as? JsonObject
fun arr(e: JsonElement?): JsonArray? = e as? JsonArray

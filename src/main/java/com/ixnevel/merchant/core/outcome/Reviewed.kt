/*
 * Turns reviewed resolver JSON into ResolverEntry records: parse walks the top-level writes object
 * and hands each entry to entry, which delegates nested operations to call and handoff. Because
 * call recurses through then arrays, nested steps of any depth become a tree of Call values.
 * Required keys throw rather than yielding partial records.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.outcome.gen.ReviewedResolversData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Parses reviewed resolver JSON (an object whose `writes` maps names to
 * entries) into [ResolverEntry] records.
 */
object Reviewed {

    /**
     * Throws if the text is not a JSON object or lacks a writes key; the write names are kept as
     * the map keys.
     */
    fun parse(text: String): Map<String, ResolverEntry> {
        val writes = Json.parseToJsonElement(text).jsonObject.getValue("writes").jsonObject
        return writes.mapValues { (_, v) -> entry(v.jsonObject) }
    }

    /** The merchant resolvers compiled into this codebase. */
    fun merchant(): Map<String, ResolverEntry> =
        parse(ReviewedResolversData.merchantWritesJson)

    /**
     * surface, kind and steps are required, and a missing or non-text value throws.
     * after_retention is read only when it is an object. Its then is either a call array or the
     * string "dispatch"; the string sets thenIsDispatch and leaves then empty.
     */
    private fun entry(o: JsonObject): ResolverEntry {
        val surface = text(o["surface"])!!
        val kind = text(o["kind"])!!
        return ResolverEntry(
            surface = surface,
            kind = kind,
            steps = o.getValue("steps").jsonArray.map { call(it.jsonObject) },
            dispatch = o["dispatch"]?.jsonObject?.get("ops")?.jsonObject?.mapValues { (_, v) -> call(v.jsonObject) },
            afterRetention = (o["after_retention"] as? JsonObject)?.let { ar ->
                AfterRetention(
                    history = text(ar["history"]),
                    key = text(ar["key"]),
                    bind = ar["bind"]?.jsonObject?.mapValues { (_, v) -> v.jsonPrimitive.content } ?: emptyMap(),
                    fields = strings(ar["fields"]),
                    handoff = ar["handoff"]?.jsonObject?.let { h -> handoff(h) },
                    then = (ar["then"] as? JsonArray)
                        ?.map { call(it.jsonObject) } ?: emptyList(),
                    // `then` given as the string "dispatch" instead of a call list
                    thenIsDispatch = text(ar["then"]) == "dispatch",
                )
            },
            resultRefType = o["result_ref"]?.jsonObject?.let { text(it["type"]) },
            raw = o,
        )
    }

    /**
     * op is required; a then array nests further calls recursively, and a then that is not an
     * array yields an empty list.
     */
    private fun call(o: JsonObject): Call = Call(
        op = o.getValue("op").jsonPrimitive.content,
        key = text(o["key"]),
        bind = o["bind"]?.jsonObject?.mapValues { (_, v) -> v.jsonPrimitive.content } ?: emptyMap(),
        fields = strings(o["fields"]),
        subResource = o["sub_resource"]?.jsonObject?.let { sr ->
            SubResource(text(sr["type"])!!, text(sr["parent"])!!, text(sr["ref"])!!)
        },
        handoff = o["handoff"]?.jsonObject?.let { h -> handoff(h) },
        refType = text(o["ref_type"]),
        then = (o["then"] as? JsonArray)
            ?.map { call(it.jsonObject) }
            ?: emptyList(),
    )

    /**
     * to and observe are required; roles defaults to an empty list.
     */
    private fun handoff(o: JsonObject): Handoff = Handoff(
        to = text(o["to"])!!,
        roles = strings(o["roles"]),
        observe = o["observe"]!!.jsonArray.map { call(it.jsonObject) },
    )

    /**
     * An absent element gives an empty list, but a present element that is not an array throws.
     */
    private fun strings(e: JsonElement?): List<String> =
        e?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()

    /**
     * Returns null for absent keys, arrays, objects and JSON null, so each caller chooses between
     * optional fields and required ones enforced with !!.
     */
    private fun text(e: JsonElement?): String? =
        (e as? JsonPrimitive)?.contentOrNull
}

package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonElement

/**
 * A reply offered by the fake: status, optional body, headers, problem text and the resource it
 * refers to, if any.
 */
class Reply(
    val status: Int,
    val body: JsonElement? = null,
    val headers: Map<String, String> = emptyMap(),
    val problem: String? = null,
    val resourceRef: ResourceRefRec? = null,   // the referenced resource as {type,id,parents}, if any
    val storable: Boolean = true,
)

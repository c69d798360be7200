/*
 * Holds one resolved entry: the raw JSON plus the flags ConfigViews uses to hide or badge it.
 */
package com.ixnevel.merchant.core.repo

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/** A single resolved configuration value: the typed value and its governance metadata. */
data class ConfigValue(
    val key: String,
    /** Concrete JSON the server resolved (a duration string, a localized string, a number...). */
    val value: JsonElement,
    /** Governance: every merchant-visible value must be confirmed before a release build ships. */
    val confirmed: Boolean,
    val oq: List<String>,
    val version: Int,
    val unit: String?,
) {
    /**
     * True when the server sent JSON null, or when parse found no value field at all.
     */
    val isNotSet: Boolean get() = value is JsonNull
}

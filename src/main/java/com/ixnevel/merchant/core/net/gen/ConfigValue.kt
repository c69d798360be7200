/*
 * Describes one configuration entry decoded from JSON by kotlinx.serialization; properties with
 * null defaults may be missing from the input, while all others are required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class ConfigValue(
    public val approval: ConfigValueApproval? = null,
    public val changedAt: String? = null,
    public val confirmed: Boolean,
    public val group: ConfigValueGroup,
    public val key: String,
    public val oq: List<String>,
    public val source: String,
    public val type: ConfigValueType,
    public val unit: String? = null,
    public val value: JsonElement,
    public val version: Int,
    public val visibleTo: List<ConfigValueVisibleToItem>? = null,
)

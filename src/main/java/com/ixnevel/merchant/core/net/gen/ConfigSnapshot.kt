/*
 * Holds a versioned snapshot of string-keyed flags and config values for one entity, serializable
 * with kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ConfigSnapshot(
    val configVersion: Int,
    val effectiveFrom: String,
    val entityId: String,
    val flags: Map<String, FlagValue>,
    val values: Map<String, ConfigValue>,
)

/*
 * Serializable payload whose only field is a required Language value.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class MeUpdatePreferencesRequest(
    public val language: Language,
)

/*
 * Pairs a Language value with a required updatedAt string for serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MePreferences(
    val language: Language,
    val updatedAt: String,
)

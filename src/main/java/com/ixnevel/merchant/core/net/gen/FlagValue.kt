/*
 * Serializable flag record; locked and screens are optional and decode to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FlagValue(
    val default: String,
    val key: String,
    val locked: Boolean? = null,
    val oq: List<String>,
    val screens: List<String>? = null,
    val value: String,
    val variants: List<String>
)

/*
 * Serializable record where only type is required; items, tags and text may be left out of the
 * input and then default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HelpBodyBlock(
    val items: List<String>? = null,
    val tags: List<HelpBlockTag>? = null,
    val text: String? = null,
    val type: HelpBlockType
)

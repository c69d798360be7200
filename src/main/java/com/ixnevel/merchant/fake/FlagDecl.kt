/*
 * Holds a flag key with its variant list, default variant and locked marker.
 */
package com.ixnevel.merchant.fake

data class FlagDecl(
    val key: String,
    val variants: List<String>,
    val default: String,
    val locked: Boolean,
)

/*
 * Serializable value holding one category choice: its id, label and restricted flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCategoryOption(
    val id: String,
    val label: String,
    val restricted: Boolean,
)

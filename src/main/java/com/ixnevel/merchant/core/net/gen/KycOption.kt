/*
 * Serializable option holding an id string and a label string, both required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOption(
    val id: String,
    val label: String,
)

/*
 * Serializable value holding one city choice: its id, label and owning province id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCityOption(
    val id: String,
    val label: String,
    val provinceId: String,
)

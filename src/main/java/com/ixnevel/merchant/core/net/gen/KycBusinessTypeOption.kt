/*
 * Serializable option pairing a business type with a label and its KycDocType list.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycBusinessTypeOption(
    val docs: List<KycDocType>,
    val id: KycBusinessType,
    val label: String
)

/*
 * Serializable option pairing a KycIdType with its label and minValidityDays.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycIdTypeOption(
    val id: KycIdType,
    val label: String,
    val minValidityDays: Int,
)

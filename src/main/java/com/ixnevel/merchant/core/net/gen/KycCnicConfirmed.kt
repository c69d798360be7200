/*
 * Serializable result holding the confirmation flag, the next KycStep and prefilled personal
 * details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicConfirmed(
    val confirmed: Boolean,
    val nextStep: KycStep,
    val personalPrefilled: KycCnicConfirmedPersonalPrefilled,
)

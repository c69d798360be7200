/*
 * Serializable KycSaveStepRequest variant whose only payload is the selected KycBusinessType
 * value.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSaveStepRequestBusinessType(
    val businessType: KycBusinessType,
) : KycSaveStepRequest

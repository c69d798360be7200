/*
 * Serializable KycSaveStepRequest variant whose only payload is one integer tier field.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSaveStepRequestTier(
    val tier: Int,
) : KycSaveStepRequest

/*
 * Serializable wrapper that nests one LimitsLimitRequest under its limitRequest property.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestEnvelope(
    val limitRequest: LimitsLimitRequest,
)

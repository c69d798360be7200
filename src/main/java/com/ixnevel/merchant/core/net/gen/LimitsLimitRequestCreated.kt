/*
 * Serializable wrapper whose single field nests the created limit request's details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestCreated(
    val limitRequest: LimitsLimitRequestCreatedLimitRequest,
)

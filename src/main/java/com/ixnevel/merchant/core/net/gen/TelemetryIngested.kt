/*
 * Serializable result holding how many telemetry items were accepted and how many were rejected.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TelemetryIngested(
    val accepted: Int,
    val rejected: Int,
)

/*
 * Request body batching TelemetryEvent records into one serializable events list.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TelemetryIngestRequest(
    val events: List<TelemetryEvent>,
)

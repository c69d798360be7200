/*
 * Serializable record of one network measurement, tagged with a TelemetryEventType; paymentRef may
 * be omitted, defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TelemetryEvent(
    val appVersion: String,
    val at: String,
    val carrier: String,
    val networkType: TelemetryNetworkType,
    val paymentRef: String? = null,
    val rttMs: Int,
    val signalLevel: Int,
    val type: TelemetryEventType,
)

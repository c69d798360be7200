/*
 * Holds one device's check results as a serializable payload, with each property written under a
 * JSON key of the same name and location nested as its own object.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding JSON that lacks any key fails rather than filling in a
 * value.
 */
@Serializable
public data class TerminalsCheckResults(
    @SerialName(value = "appVersion")
    public val appVersion: String,
    @SerialName(value = "attestationToken")
    public val attestationToken: String,
    @SerialName(value = "batteryPct")
    public val batteryPct: Int,
    @SerialName(value = "developerOptions")
    public val developerOptions: Boolean,
    @SerialName(value = "location")
    public val location: TerminalsLocationResult,
    @SerialName(value = "nfcOn")
    public val nfcOn: Boolean,
    @SerialName(value = "rooted")
    public val rooted: Boolean,
    @SerialName(value = "screenRecordingOrOverlay")
    public val screenRecordingOrOverlay: Boolean,
)

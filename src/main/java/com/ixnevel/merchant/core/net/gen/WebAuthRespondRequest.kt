/*
 * Web-auth response body: decision, deviceAttestation and qrPayload are required; challengeId,
 * passcode and signature default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class WebAuthRespondRequest(
    public val challengeId: String? = null,
    public val decision: WebAuthRespondRequestDecision,
    public val deviceAttestation: String,
    public val passcode: String? = null,
    public val qrPayload: String,
    public val signature: String? = null,
)

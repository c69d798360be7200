package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Echo of which device was signed out.
 *
 * @property deviceId The device acted on.
 * @property sessionState Resulting session state.
 * @property signedOutReason Resulting signed-out reason.
 */
@Serializable
public data class DevicesSignedOut(
    public val deviceId: String,
    public val sessionState: DevicesSignedOutSessionState,
    public val signedOutReason: DevicesSignedOutSignedOutReason,
)

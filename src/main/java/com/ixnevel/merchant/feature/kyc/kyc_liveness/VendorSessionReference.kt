/*
 * Default checker that performs no capture and returns the token the server minted.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness

import com.ixnevel.merchant.core.net.gen.KycLivenessSession

/**
 * The default [LivenessChecker]: the bound reference is the session's vendor
 * reference, so the result is driven entirely by the server's verdict on this
 * session — the app never derives a passed result locally.
 */
object VendorSessionReference : LivenessChecker {
    /**
     * Nothing here suspends; the modifier only matches the interface.
     */
    override suspend fun run(session: KycLivenessSession): String =
        session.vendorSessionToken
}

package com.ixnevel.merchant.feature.kyc.kyc_liveness

import com.ixnevel.merchant.core.net.gen.KycLivenessSession

/**
 * Produces the reference bound into the KYC liveness completion request.
 *
 * Given the [KycLivenessSession] minted by `startLiveness` (it carries
 * [KycLivenessSession.vendorSessionToken]), produce the reference the server
 * then exchanges into a verdict.
 */
interface LivenessChecker {
    /**
     * Run the liveness check for [session] and return its reference.
     *
     * @param session the liveness session; its vendor reference is the
     *   reference the check proves against.
     */
    suspend fun run(session: KycLivenessSession): String
}

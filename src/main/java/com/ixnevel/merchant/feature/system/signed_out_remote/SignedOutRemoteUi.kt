/*
 * Holds what the signed-out screen renders: reason, time and payout pause.
 */
package com.ixnevel.merchant.feature.system.signed_out_remote

import java.time.Instant

data class SignedOutRemoteUi(
    val reason: SignOutReason,
    val at: Instant,
    val payoutPauseHours: Int?,
    val pauseIsSample: Boolean,
)

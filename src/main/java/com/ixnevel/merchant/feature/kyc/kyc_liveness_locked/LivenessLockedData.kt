/*
 * Liveness-locked screen data: a nullable retryFrom plus lowLight and slotsAvailable flags.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_locked

data class LivenessLockedData(
    val retryFrom: String?,
    val lowLight: Boolean,
    val slotsAvailable: Boolean,
)

/*
 * Serializable recovery step; destination mask and schedule may be absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class BalancesRecoveryStep(
    val destinationMask: String? = null,
    val scheduledFor: String? = null,
    val step: BalancesRecoveryStepStep,
)

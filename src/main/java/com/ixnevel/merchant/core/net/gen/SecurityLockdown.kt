/*
 * Carries one security lockdown: its restriction, state, signed-out devices, unlock steps and
 * count of revoked web sessions.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityLockdown(
    val caseRef: String,
    val lockdownId: String,
    val restriction: SecurityLockdownRestriction,
    val signedOutDevices: List<SecurityDevice>,
    val state: SecurityLockdownState,
    val unlockSteps: List<SecurityLockdownUnlockStepsItem>,
    val webSessionsRevoked: Int,
)

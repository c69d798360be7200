/*
 * Serializable record of two security policy settings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Both keys must be present when decoding.
 */
@Serializable
data class SecurityOverviewPolicies(
    val autoLockMinutes: Int,
    val requirePasscodeForRefunds: Boolean
)

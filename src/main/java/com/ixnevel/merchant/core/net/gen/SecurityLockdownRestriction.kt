/*
 * Holds a lockdown restriction's reason and its since value, kept as a plain string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityLockdownRestriction(
    val reason: SecurityLockdownRestrictionReason,
    val since: String,
)

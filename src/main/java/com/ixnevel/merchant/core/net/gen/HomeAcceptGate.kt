/*
 * Serializable accept flag plus an optional lock reason, null when omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HomeAcceptGate(
    val canAccept: Boolean,
    val lockReason: HomeLockReason? = null,
)

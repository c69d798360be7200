/*
 * Serializable availability flag for one AcceptanceMethod; unavailableSince defaults to null when
 * omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AcceptanceMethodState(
    val available: Boolean,
    val method: AcceptanceMethod,
    val unavailableSince: String? = null,
)

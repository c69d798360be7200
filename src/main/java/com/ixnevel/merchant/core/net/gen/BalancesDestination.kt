/*
 * Serializable destination record pairing a display name and mask with a BalancesDestinationKind.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class BalancesDestination(
    val displayName: String,
    val kind: BalancesDestinationKind,
    val mask: String,
)

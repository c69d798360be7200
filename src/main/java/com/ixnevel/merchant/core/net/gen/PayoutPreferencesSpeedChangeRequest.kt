/*
 * Request body that picks a payout speed tier under a given config version.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesSpeedChangeRequest(
    val configVersion: Int,
    val tierId: PayoutPreferencesTierId
)

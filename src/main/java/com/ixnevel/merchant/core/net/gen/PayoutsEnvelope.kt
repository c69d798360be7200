/*
 * Serializable wrapper holding one PayoutsDetail under the key "payout".
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutsEnvelope(
    val payout: PayoutsDetail,
)

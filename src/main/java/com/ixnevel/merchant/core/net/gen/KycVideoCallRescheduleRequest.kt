/*
 * Serializable payload that carries only one slot id as a string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCallRescheduleRequest(
    val slotId: String,
)

/*
 * Serializable payload pairing a slot id with a Language for booking a KYC video call.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCallBookRequest(val language: Language, val slotId: String)

/*
 * Serializable request body carrying one owner's identity, contact details, role and share
 * percentage.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerAddRequest(
    val cnic: String,
    val fullName: String,
    val mobile: String,
    val role: KycOwnerAddRequestRole,
    val sharePercent: Int,
)

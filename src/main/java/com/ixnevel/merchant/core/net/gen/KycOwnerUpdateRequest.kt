/*
 * Request body for a KYC owner update; every field is nullable and defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerUpdateRequest(
  val cnic: String? = null,
  val fullName: String? = null,
  val mobile: String? = null,
  val role: KycOwnerUpdateRequestRole? = null,
  val sharePercent: Int? = null,
)

package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Result of a KYC CNIC check.
 */
@Serializable
data class KycCnicCheck(
  val checkId: String,
  val extracted: KycCnicCheckExtracted? = null,
  val idName: String? = null,
  val nextRetryAt: String? = null,
  val otherAccountMobileMasked: String? = null,
  val otherAccountVerifiedAt: String? = null,
  val status: KycCnicCheckStatus,
  val typedName: String? = null
)

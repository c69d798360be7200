/*
 * Serializable owner-verification record: no field has a default, so decoding needs all seven
 * keys, and linkExpiresAt stays an unparsed string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerVerification(
  val invitedBy: String,
  val linkExpiresAt: String,
  val ownerName: String,
  val sharePercent: Int,
  val shopName: String,
  val status: KycOwnerVerificationStatus,
  val steps: List<KycOwnerVerificationStep>,
)

/*
 * Holds one liveness-check response; only result and triesLeftToday are required, and the other
 * fields become null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycLivenessResult(
  val lightLevel: KycLivenessResultLightLevel? = null,
  val reason: KycLivenessResultReason? = null,
  val result: KycLivenessResultResult,
  val retryFrom: String? = null,
  val triesLeftToday: Int,
)

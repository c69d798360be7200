/*
 * Serializable submission reply: case reference, status, support line and callback window in
 * business days.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class RecoverySubmitted(
  val callbackWithinBusinessDays: Int,
  val caseRef: String,
  val status: RecoverySubmittedStatus,
  val supportLine: String,
)

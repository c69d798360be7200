/*
 * Serializable business-details step payload implementing KycSaveStepRequest.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * businessPhone and ntn default to null, so input lacking them still decodes.
 */
@Serializable
data class KycSaveStepBusiness(
  val businessPhone: String? = null,
  val category: String,
  val expectedMonthlyVolumeBand: KycVolumeBand,
  val legalName: String,
  val ntn: String? = null,
  val registrationType: KycRegistrationType,
  val tradingName: String,
) : KycSaveStepRequest

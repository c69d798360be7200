/*
 * Business section of a KYC draft, held as serializable data.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Phone and ntn default to null, so decoding accepts them being absent; every other field is
 * required.
 */
@Serializable
public data class KycDraftBusiness(
  public val businessPhoneMasked: String? = null,
  public val category: String,
  public val expectedMonthlyVolumeBand: KycVolumeBand,
  public val legalName: String,
  public val ntn: String? = null,
  public val registrationType: KycRegistrationType,
  public val tradingName: String,
)

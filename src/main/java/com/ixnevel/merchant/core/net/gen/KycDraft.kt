/*
 * Holds a partially filled draft as one serializable value, where every section except the two
 * lists may be absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only documents and owners lack defaults, so decoding fails whenever either key is missing.
 */
@Serializable
public data class KycDraft(
  public val address: KycDraftAddress? = null,
  public val business: KycDraftBusiness? = null,
  public val businessType: KycBusinessType? = null,
  public val documents: List<KycDocument>,
  public val identity: KycDraftIdentity? = null,
  public val owners: List<KycOwner>,
  public val pepDetails: KycDraftPepDetails? = null,
  public val personal: KycDraftPersonal? = null,
  public val regulatory: KycDraftRegulatory? = null,
  public val tier: Int? = null,
)

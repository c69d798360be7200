package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Tier upgrade request body. */
@Serializable data class LimitsTierUpgradeRequest(
  /** Ids of the files supporting the upgrade. */
  val fileIds: List<kotlin.String>,
  val targetTier: kotlin.Int,
)

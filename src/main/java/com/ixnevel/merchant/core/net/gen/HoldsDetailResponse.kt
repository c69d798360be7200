/*
 * Wraps one HoldsDetail under a required hold field.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsDetailResponse(
  val hold: HoldsDetail,
)

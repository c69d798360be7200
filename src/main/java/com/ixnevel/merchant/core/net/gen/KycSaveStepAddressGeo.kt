/*
 * Serializable location payload: string latitude and longitude plus integer accuracyM.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSaveStepAddressGeo(
  val accuracyM: Int,
  val latitude: String,
  val longitude: String,
)

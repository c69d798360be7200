/*
 * Serializable model pairing a tier id with its effectiveAt value, which is kept as an unparsed
 * String.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesPendingChange(
  val effectiveAt: String,
  val tierId: PayoutPreferencesTierId,
)

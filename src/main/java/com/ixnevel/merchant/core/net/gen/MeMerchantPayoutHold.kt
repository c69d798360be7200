/*
 * Serializable record pairing a payout hold's reason with its end time.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeMerchantPayoutHold(
  val reason: PayoutHoldReason,
  val until: String,
)

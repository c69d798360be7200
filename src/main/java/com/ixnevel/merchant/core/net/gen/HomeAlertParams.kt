/*
 * Serializable parameters for one home alert; only currency is required, and amountMinor is read
 * and written through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class HomeAlertParams(
  @Serializable(with = AmountMinorSerializer::class)
  public val amountMinor: Long? = null,
  public val currency: String,
  public val destinationMasked: String? = null,
  public val replyBy: String? = null,
  public val until: String? = null,
)

/*
 * Holds one reminder's via channel, with sentAt and nextAllowedAt kept as raw strings; only
 * maskedDestination may be absent and then defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentLinksReminder(
  public val maskedDestination: String? = null,
  public val nextAllowedAt: String,
  public val sentAt: String,
  public val via: PaymentLinksChannel,
)

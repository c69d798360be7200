/*
 * Serializable envelope that carries exactly one PaymentLinksReminder under the reminder key.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentLinksReminded(
  public val reminder: PaymentLinksReminder,
)

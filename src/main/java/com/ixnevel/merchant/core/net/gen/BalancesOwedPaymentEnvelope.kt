/*
 * Holds one BalancesOwedPayment under an owedPayment key for serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class BalancesOwedPaymentEnvelope (
  val owedPayment: BalancesOwedPayment,
)

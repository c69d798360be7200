/*
 * Serializable wrapper whose one required field holds the resolved owed payment.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class BalancesOwedResolved(
    val owedPayment: BalancesOwedResolvedOwedPayment
)

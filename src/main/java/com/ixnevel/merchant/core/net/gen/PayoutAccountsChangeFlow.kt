/*
 * Serializable change flow that pairs an id and a flow type with an ordered list of enum items.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsChangeFlow(
    val flowId: String,
    val flowType: PayoutAccountsChangeFlowFlowType,
    val order: List<PayoutAccountsChangeFlowOrderItem>
)

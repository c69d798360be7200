/*
 * Cancel request body whose reason is optional and null when omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsCancelRequest(
    val reason: PayoutAccountsCancelRequestReason? = null,
)

/*
 * Serializable wrapper holding one RefundsRefund in its refund property.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundsDetail(val refund: RefundsRefund)

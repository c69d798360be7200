/*
 * Wraps one resolved refund under a required refund field for decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundsResolved(val refund: RefundsResolvedRefund)

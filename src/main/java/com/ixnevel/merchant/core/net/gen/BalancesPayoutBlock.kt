/*
 * Payout block state; holdId, reason and until default to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class BalancesPayoutBlock(val holdId: String? = null, val reason: String? = null, val state: BalancesBlockState, val until: String? = null)

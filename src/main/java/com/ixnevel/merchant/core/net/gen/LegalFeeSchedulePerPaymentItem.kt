/*
 * Serializable record pairing an integer rate with a fee scheme value.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalFeeSchedulePerPaymentItem(
    val rateBps: Int,
    val scheme: LegalFeeScheme,
)

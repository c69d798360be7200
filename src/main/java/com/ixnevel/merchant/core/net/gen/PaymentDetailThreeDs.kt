/*
 * Holds four optional fields decoded with kotlinx.serialization, each left null when the input
 * omits it.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailThreeDs(
    val eci: String? = null,
    val flow: String? = null,
    val liabilityShift: Boolean? = null,
    val version: String? = null,
)

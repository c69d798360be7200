/*
 * Payment terminal details; both fields are optional and decode as null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailTerminal(
    val model: String? = null,
    val tid: String? = null,
)

package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Payer information when available.
 */
@Serializable
data class PaymentDetailPayer(
    val bank: String? = null,
    val name: String? = null,
)

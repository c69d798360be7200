/*
 * Serializable payload whose single fbrPosId field defaults to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MerchantConnectFbrRequest(
    val fbrPosId: String? = null,
)

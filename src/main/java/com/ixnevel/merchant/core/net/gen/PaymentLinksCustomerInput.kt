/*
 * Customer email, name and phone, each null when omitted from the serialized data.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksCustomerInput(
    val email: String? = null,
    val name: String? = null,
    val phone: String? = null
)

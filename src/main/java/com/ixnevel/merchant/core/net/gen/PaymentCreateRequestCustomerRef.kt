/*
 * Customer contact details nested in PaymentCreateRequest; each field may be null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentCreateRequestCustomerRef(
    val email: String? = null,
    val name: String? = null,
    val phone: String? = null,
)

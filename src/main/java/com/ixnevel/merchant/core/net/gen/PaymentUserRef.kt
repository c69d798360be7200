/*
 * Names a user tied to a payment by auth role and user id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentUserRef(
    val role: AuthRole,
    val userId: String,
)

/*
 * Serializable record of a user ID and the role it acts under.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksCreator(
    val role: PaymentLinksCreatorRole,
    val userId: String,
)

/*
 * Serializable dispute details on a payment list item; both fields are required, with no defaults.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentListItemDispute(
    val daysLeft: Int,
    val dueAt: String,
)

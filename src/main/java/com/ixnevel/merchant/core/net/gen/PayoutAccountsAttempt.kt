/*
 * Serializable data class holding two integers, n and of.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsAttempt(
    val n: Int,
    val of: Int,
)

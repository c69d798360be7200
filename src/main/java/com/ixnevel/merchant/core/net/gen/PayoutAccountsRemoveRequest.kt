/*
 * Request body for removing a payout account; its reason defaults to null, so it can be left out.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutAccountsRemoveRequest(
    val reason: String? = null,
)

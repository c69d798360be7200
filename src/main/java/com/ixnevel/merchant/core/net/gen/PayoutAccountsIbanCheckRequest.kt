/*
 * Serializable wrapper carrying the single IBAN string to be checked.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsIbanCheckRequest(
    val iban: String,
)

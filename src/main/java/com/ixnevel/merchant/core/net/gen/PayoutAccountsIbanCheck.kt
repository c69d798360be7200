/*
 * Holds the decoded outcome of an IBAN check.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Absent bank fields decode to null, but a missing errors or valid key fails decoding.
 */
@Serializable
data class PayoutAccountsIbanCheck(
    val accountNumberMasked: String? = null,
    val bankCode: String? = null,
    val bankName: String? = null,
    val errors: List<PayoutAccountsIbanCheckErrorsItem>,
    val valid: Boolean,
)

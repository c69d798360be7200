/*
 * Holds a serializable address, with landmark the only field that may be null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization can decode input that omits landmark, because it defaults to null.
 */
@Serializable
data class KycDraftAddress(
    val area: String,
    val city: String,
    val landmark: String? = null,
    val province: String,
    val sameAsPaymentLocation: Boolean,
    val street: String,
)

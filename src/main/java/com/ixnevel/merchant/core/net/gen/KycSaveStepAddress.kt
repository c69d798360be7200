/*
 * Address step of a KYC save request; when geo and landmark are absent from the JSON, they decode
 * to their null defaults.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSaveStepAddress(
    val area: String,
    val city: String,
    val geo: KycSaveStepAddressGeo? = null,
    val landmark: String? = null,
    val province: String,
    val sameAsPaymentLocation: Boolean,
    val street: String,
) : KycSaveStepRequest

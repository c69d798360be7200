/*
 * Holds the entered address values: province and city ids stay null until chosen, and the text
 * fields start empty.
 */
package com.ixnevel.merchant.feature.kyc.kyc_address

data class AddressForm(
    val provinceId: String? = null,
    val cityId: String? = null,
    val area: String = "",
    val street: String = "",
    val landmark: String = "",
    /** Defaults ON. */
    val sameAsPaymentLocation: Boolean = true,
)

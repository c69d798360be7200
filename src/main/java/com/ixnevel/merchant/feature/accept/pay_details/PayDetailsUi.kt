/*
 * Screen state for the optional payment details.
 */
package com.ixnevel.merchant.feature.accept.pay_details

data class PayDetailsUi(
    val amountMinor: Long?,
    val description: String,
    val orderRef: String,
    val customerRef: String,
) {
    /**
     * False when parsing yields null or neither phone nor email.
     */
    val autoReceipt: Boolean get() = CustomerRefText.parse(customerRef)?.let { it.phone != null || it.email != null } ?: false
}

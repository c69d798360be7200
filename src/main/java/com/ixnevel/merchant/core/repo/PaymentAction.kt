/*
 * Lists the actions a payment card can offer, each with its button label.
 */
package com.ixnevel.merchant.core.repo

enum class PaymentAction(val label: String) {
    VOID("Void"),
    REFUND("Refund"),
    ASK_REFUND("Ask for a refund"),
    CHANGE_PAYOUT("Change payout account"),
}

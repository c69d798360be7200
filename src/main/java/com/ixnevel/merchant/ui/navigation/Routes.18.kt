/*
 * Serializable route types, grouped inside Routes by flow, that let the app's destinations be
 * encoded as data. Argument-free destinations are data objects, and ones that need an identifier
 * are data classes holding a single string id.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Serializable navigation route types.
object Routes {

    // ----- Payments flows -----
    @Serializable data object PaymentRequest
    /**
     * The customerId is this route's only argument, so it travels inside the serialized route.
     */
    @Serializable data class AmountEntry(val customerId: String)

    @Serializable data object CustomerSearch
    @Serializable data object TxHistory
    @Serializable data class TxDetail(val txId: String)

    // ----- Receipts -----
    @Serializable data class ReceiptSend(val paymentId: String)
    /**
     * Takes the same paymentId as ReceiptSend, so both receipt screens use one identifier.
     */
    @Serializable data class ReceiptView(val paymentId: String)
    @Serializable data object ReceiptSent

    // ----- Link/Transfer -----
    @Serializable data object LinkCustomer
    @Serializable data object TransferKyc

    // ----- Referral -----
    @Serializable data object Referral
    @Serializable data object ReferralCodeEntry

    // ----- Refund -----
    @Serializable data class RefundAmount(val paymentId: String)

}

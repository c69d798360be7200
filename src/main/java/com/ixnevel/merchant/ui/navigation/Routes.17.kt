/*
 * Groups serializable route types; each data class carries the one ID its destination needs, while
 * QrStatic carries no arguments.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {
    // --- QR ---

    @Serializable data class QrShow(val paymentId: String)

    // --- Static QR ---
    @Serializable data object QrStatic

    @Serializable data class QrStaticReceived(val paymentId: String)

    // --- Receipt ---

    @Serializable data class ReceiptDeclined(val paymentId: String)

    @Serializable data class ReceiptRefund(val refundId: String)
}

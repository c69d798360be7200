package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Serializable navigation destinations for transactions, voids, updates and the welcome screen.
object Routes {
    /** Required-update screen. */
    @Serializable data object UpdateRequired

    /** Optional-update prompt. */
    @Serializable data object UpdateOptional

    /** Welcome screen. */
    @Serializable data object Welcome

    // ── Transactions & voids ───────────────────────────────────────────
    /** Transactions list. */
    @Serializable data object TxnList

    /** Transaction search. */
    @Serializable data object TxnSearch

    /** Confirmation before voiding [paymentId]. */
    @Serializable data class VoidConfirm(val paymentId: String)

    /** Void result for [voidId]. */
    @Serializable data class VoidDone(val voidId: String)

    /** Reversed-payment screen for [paymentId]. */
    @Serializable data class TxnReversed(val paymentId: String)
}

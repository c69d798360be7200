/*
 * Groups serializable navigation destinations: data objects are screens without arguments, while
 * data classes carry the one string identifier their screen needs.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Serializable navigation destinations.
object Routes {
    @Serializable data object AcctWallet
    /**
     * Carries only the payment's id, not the payment itself.
     */
    @Serializable data class BalanceOwed(val owedPaymentId: String)
    @Serializable data object BioEnrol
    @Serializable data object BioInvalidated
    @Serializable data object BioPrompt
    @Serializable data object BizSaved
    @Serializable data class Chargeback(val disputeId: String)
    @Serializable data object ClockWrong
    @Serializable data class ClosePending(val closureId: String)
}

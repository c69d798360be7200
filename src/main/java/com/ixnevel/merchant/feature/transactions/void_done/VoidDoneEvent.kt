/*
 * Actions VoidDoneScreen reports through the onEvent callback it gets from the destination, which
 * hands each one to VoidDoneViewModel.onEvent.
 */
package com.ixnevel.merchant.feature.transactions.void_done

sealed interface VoidDoneEvent {
    data object ViewPayment : VoidDoneEvent
    data object Transactions : VoidDoneEvent
    data object Home : VoidDoneEvent
    /** Asks for the void's status again. */
    data object Check : VoidDoneEvent
    data object Retry : VoidDoneEvent
    /** Goes to sign-in. */
    data object SignIn : VoidDoneEvent
}

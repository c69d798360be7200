/*
 * The user actions the transaction list screen can send, as a sealed set so that a `when` over
 * them must cover every case. Only Period, Status, Method and Open carry data.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.gen.PaymentListItem

sealed interface TxnListEvent {
    data object Retry : TxnListEvent

    data class Period(val period: TxnPeriod) : TxnListEvent

    data class Status(val status: TxnStatus) : TxnListEvent

    data class Method(val method: TxnMethod) : TxnListEvent

    data class Open(val item: PaymentListItem) : TxnListEvent
    data object PickDates : TxnListEvent
    data object MoreFilters : TxnListEvent
    data object ClearFilters : TxnListEvent
    data object Search : TxnListEvent
    data object Export : TxnListEvent
    data object Reports : TxnListEvent

    /** Empty-state action. */
    data object EmptyAction : TxnListEvent

    /** Sign-in request from the not-signed-in state. */
    data object SignIn : TxnListEvent

    /**
     * LoadMore carries no cursor, so whatever handles it must keep track of where the next page
     * starts.
     */
    data object LoadMore : TxnListEvent
}

/*
 * Declares the closed set of actions from the transaction filters screen, so a when over
 * TxnFiltersEvent can cover every case without an else branch.
 */
package com.ixnevel.merchant.feature.transactions.txn_filters

import com.ixnevel.merchant.feature.transactions.txn_list.TxnMethod
import com.ixnevel.merchant.feature.transactions.txn_list.TxnPeriod
import com.ixnevel.merchant.feature.transactions.txn_list.TxnSettlement
import com.ixnevel.merchant.feature.transactions.txn_list.TxnStatus

/**
 * Events raised by the transaction filters screen.
 */
sealed interface TxnFiltersEvent {
    data object Show : TxnFiltersEvent
    data object Retry : TxnFiltersEvent
    data object Back : TxnFiltersEvent
    data object SignIn : TxnFiltersEvent

    /**
     * Each selector event carries one chosen filter value, and two events with the same value
     * compare equal.
     */
    data class Period(val period: TxnPeriod) : TxnFiltersEvent
    data class Status(val status: TxnStatus) : TxnFiltersEvent
    data class Method(val method: TxnMethod) : TxnFiltersEvent
    data class Settlement(val settlement: TxnSettlement) : TxnFiltersEvent
    data object OpenCalendar : TxnFiltersEvent

    /**
     * Amount bounds arrive as raw text, so blank or non-numeric input reaches the handler
     * unparsed.
     */
    data class Min(val text: String) : TxnFiltersEvent
    data class Max(val text: String) : TxnFiltersEvent
    data object ClearAll : TxnFiltersEvent
}

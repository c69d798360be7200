/*
 * Four states for paying the owed balance, sealed so that a when over them needs no else branch.
 */
package com.ixnevel.merchant.feature.settlements.balance_owed

import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure

/** Where paying the owed balance currently stands. */
sealed interface OwedPhase {
    data object Idle : OwedPhase

    data object Paying : OwedPhase

    data class Refused(val failure: AcctFailure) : OwedPhase

    data class Unsettled(val checking: Boolean = false, val stillChecking: Boolean = false) : OwedPhase
}

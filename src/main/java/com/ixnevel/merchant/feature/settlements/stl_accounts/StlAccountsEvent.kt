/*
 * User actions the settlement-accounts screen sends to its view model through onEvent; the change
 * actions carry a changeId, and Open carries the chosen account summary.
 */
package com.ixnevel.merchant.feature.settlements.stl_accounts

import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary

sealed interface StlAccountsEvent {
    data class Open(val account: PayoutAccountsAccountSummary) : StlAccountsEvent
    data class CancelChange(val changeId: String) : StlAccountsEvent
    data class FollowChange(val changeId: String) : StlAccountsEvent
    data object Retry : StlAccountsEvent
    data object Add : StlAccountsEvent
    data object Home : StlAccountsEvent
    data object SignIn : StlAccountsEvent
}

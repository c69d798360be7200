/*
 * Defines the closed set of events the settlements home view sends. Because the interface is
 * sealed, a `when` over it can cover every case without an else branch. Most events carry no data;
 * three carry the held balance, payout item or payout id they act on.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.core.net.gen.BalancesHeld
import com.ixnevel.merchant.core.net.gen.PayoutsListItem

/** Events sent by the settlements home view. */
sealed interface StlHomeEvent {
    data object Retry : StlHomeEvent
    data object SignIn : StlHomeEvent
    data class OpenHeld(val held: BalancesHeld) : StlHomeEvent
    data object OpenInTransit : StlHomeEvent
    data object Owed : StlHomeEvent
    data object Release : StlHomeEvent
    data object AddAccount : StlHomeEvent
    data object ChangePrefs : StlHomeEvent
    data object WalletLimit : StlHomeEvent
    data object Glossary : StlHomeEvent
    data object WhyHold : StlHomeEvent
    data class OpenPayout(val item: PayoutsListItem) : StlHomeEvent
    /**
     * Carries only the payout id, while OpenPayout carries the whole list item.
     */
    data class CheckStatus(val payoutId: String) : StlHomeEvent
    data object Accounts : StlHomeEvent
    data object Calendar : StlHomeEvent
}

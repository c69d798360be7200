/*
 * User actions on the payment link list screen, each mapped by LinkListViewModel.onEvent to
 * navigation, paging, reloading or sign-in.
 */
package com.ixnevel.merchant.feature.links.link_list

import com.ixnevel.merchant.core.net.gen.PaymentLinksListItem

sealed interface LinkListEvent {
    data class Open(val link: PaymentLinksListItem) : LinkListEvent
    data object More : LinkListEvent
    data object Create : LinkListEvent
    data object Retry : LinkListEvent
    data object SignIn : LinkListEvent
    data object Back : LinkListEvent
}

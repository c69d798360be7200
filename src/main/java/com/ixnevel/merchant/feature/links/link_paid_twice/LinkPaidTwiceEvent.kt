/*
 * Lists the paid-twice screen's user actions as stateless singletons, which the destination passes
 * to LinkPaidTwiceViewModel.onEvent.
 */
package com.ixnevel.merchant.feature.links.link_paid_twice

/**
 * Everything the user can do on the paid-twice screen.
 */
sealed interface LinkPaidTwiceEvent {
    data object ViewPayment : LinkPaidTwiceEvent
    data object SignIn : LinkPaidTwiceEvent
    data object Home : LinkPaidTwiceEvent
    data object Retry : LinkPaidTwiceEvent
    data object Back : LinkPaidTwiceEvent
}

/*
 * Being sealed, these three actions can be matched with an exhaustive when that needs no else
 * branch.
 */
package com.ixnevel.merchant.feature.links.link_reminded

/** Events the reminded-confirmation screen sends to [LinkRemindedViewModel.onEvent]. */
sealed interface LinkRemindedEvent {
    data object BackToLink : LinkRemindedEvent
    data object Retry : LinkRemindedEvent
    data object SignIn : LinkRemindedEvent
}

/*
 * These are the user actions that the support chat screen sends to the view model's onEvent. Only
 * Draft carries data, the edited message text; the rest are bare signals.
 */
package com.ixnevel.merchant.feature.support.support_chat

sealed interface SupportChatEvent {
    data class Draft(val text: String) : SupportChatEvent
    data object Send : SupportChatEvent
    data object Retry : SupportChatEvent
    data object Solved : SupportChatEvent
    data object RaiseComplaint : SupportChatEvent
    data object SeeCase : SupportChatEvent
    data object End : SupportChatEvent
    data object NewChat : SupportChatEvent
    data object SignIn : SupportChatEvent
    data object Back : SupportChatEvent
}

/*
 * Actions the invite-sent page reports upward; its view model handles every one of them.
 */
package com.ixnevel.merchant.feature.team.invite_sent

sealed interface InviteSentEvent {
    data object Retry : InviteSentEvent
    data object SignIn : InviteSentEvent
    data object Home : InviteSentEvent
    data object Team : InviteSentEvent
    data object InviteAnother : InviteSentEvent
}

/*
 * Four singleton events, three navigation targets and a retry, each compared by identity.
 */
package com.ixnevel.merchant.feature.team.member_removed

/**
 * Events the member-removed screen reports to its view model.
 */
sealed interface MemberRemovedEvent {
    data object Team : MemberRemovedEvent

    data object Home : MemberRemovedEvent

    data object SignIn : MemberRemovedEvent

    data object Retry : MemberRemovedEvent
}

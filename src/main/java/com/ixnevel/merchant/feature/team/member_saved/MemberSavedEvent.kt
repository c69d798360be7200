/*
 * The four actions the member-saved screen reports: retry, sign in, go home, return to team.
 */
package com.ixnevel.merchant.feature.team.member_saved

sealed interface MemberSavedEvent {
    data object Retry : MemberSavedEvent
    data object SignIn : MemberSavedEvent
    data object Home : MemberSavedEvent
    data object Team : MemberSavedEvent
}

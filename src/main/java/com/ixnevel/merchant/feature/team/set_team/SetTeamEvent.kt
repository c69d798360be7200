/*
 * Actions the team screen sends to SetTeamViewModel.onEvent; Member and Invite carry the id of the
 * tapped row, and the rest carry nothing.
 */
package com.ixnevel.merchant.feature.team.set_team

sealed interface SetTeamEvent {
    data class Member(val memberId: String) : SetTeamEvent
    data class Invite(val inviteId: String) : SetTeamEvent
    data object InvitePreview : SetTeamEvent
    data object InviteSomeone : SetTeamEvent
    data object CashierView : SetTeamEvent
    data object Back : SetTeamEvent
    data object Retry : SetTeamEvent
    data object SignIn : SetTeamEvent
}

/*
 * Defines the user actions the invite screen sends to its view model: plain actions as singletons,
 * field edits carrying their new value.
 */
package com.ixnevel.merchant.feature.team.set_team_invite

import com.ixnevel.merchant.core.net.gen.TeamAssignableRole

/**
 * Being sealed, a when over these cases needs no else branch.
 */
sealed interface SetTeamInviteEvent {
    data object Send : SetTeamInviteEvent

    data object Back : SetTeamInviteEvent

    data object SignIn : SetTeamInviteEvent

    data object Fix : SetTeamInviteEvent

    data object Retry : SetTeamInviteEvent

    data class Name(val text: String) : SetTeamInviteEvent

    data class Contact(val text: String) : SetTeamInviteEvent

    data class Role(val role: TeamAssignableRole) : SetTeamInviteEvent
}

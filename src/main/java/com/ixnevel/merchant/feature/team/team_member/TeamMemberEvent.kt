/*
 * Lists every user action the screen sends to the view model through onEvent. All of them are
 * singleton objects except Role, which carries the role the user picked.
 */
package com.ixnevel.merchant.feature.team.team_member

import com.ixnevel.merchant.core.net.gen.TeamAssignableRole

/** UI events of the team member screen. */
sealed interface TeamMemberEvent {
    data object Retry : TeamMemberEvent
    data object Back : TeamMemberEvent
    data object SignIn : TeamMemberEvent
    data object Activity : TeamMemberEvent
    data class Role(val role: TeamAssignableRole) : TeamMemberEvent
    data object Save : TeamMemberEvent
    data object Pause : TeamMemberEvent
    data object Resume : TeamMemberEvent
    data object Remove : TeamMemberEvent
}

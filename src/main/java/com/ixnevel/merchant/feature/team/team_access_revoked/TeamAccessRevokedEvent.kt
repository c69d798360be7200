/*
 * Lists every action the team-access-revoked screen can send; the view model handles each one
 * exhaustively.
 */
package com.ixnevel.merchant.feature.team.team_access_revoked

sealed interface TeamAccessRevokedEvent {
    data object Continue : TeamAccessRevokedEvent
    data object UseAnotherAccount : TeamAccessRevokedEvent
    data object GetHelp : TeamAccessRevokedEvent
    data object Retry : TeamAccessRevokedEvent
    data object SignIn : TeamAccessRevokedEvent
}

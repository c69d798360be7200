/*
 * Lists every input the invite-manage modal sends to its view model. Contact and role edits carry
 * a value, and the rest are parameterless actions.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import com.ixnevel.merchant.core.net.gen.TeamAssignableRole

/** Invite-management modal events — pure inputs to [InviteManageViewModel.onEvent]. */
sealed interface InviteManageEvent {
    data class Contact(val text: String) : InviteManageEvent
    data class Role(val role: TeamAssignableRole) : InviteManageEvent
    data object Resend : InviteManageEvent
    data object Cancel : InviteManageEvent
    data object Retry : InviteManageEvent
    data object Team : InviteManageEvent
    data object SignIn : InviteManageEvent
}

package com.ixnevel.merchant.feature.team.member_role_confirm

/** Member Role Confirm (J10) input events. */
sealed interface MemberRoleEvent {
    /** Live passcode entry; confirmation fires on the sixth digit. */
    data class Passcode(val text: String) : MemberRoleEvent

    /** Confirm click — attempts the role change. */
    data object Confirm : MemberRoleEvent

    /** Keep click — back to the member detail. */
    data object Keep : MemberRoleEvent

    /** Retry click — re-attempts the held change. */
    data object Retry : MemberRoleEvent

    /** Team click — back to the roster. */
    data object Team : MemberRoleEvent

    /** Sign-in click — the session-expired handoff. */
    data object SignIn : MemberRoleEvent
}

/*
 * Holds the screen's load state plus the pending role edit. member, canPickRole and changed are
 * recomputed on every read from loaded, so they always match the current load state.
 */
package com.ixnevel.merchant.feature.team.team_member

import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.net.gen.TeamRole
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** State of the team member detail and role editor. */
data class TeamMemberUi(
    val loaded: Loadable<TeamMemberDetail> = Loadable.Loading,
    /** Picked role; null when none is picked yet. */
    val role: TeamAssignableRole? = null,
    val busy: Boolean = false,
    val notice: Notice? = null,
    val state: ScreenState? = null,
) {
    /**
     * member is null until loaded is Ready, so canPickRole and changed are both false while
     * loading or failed. changed compares wire values, so picking a role whose wire value equals
     * the member's current one yields false.
     */
    val member: TeamMemberDetail? get() = (loaded as? Loadable.Ready)?.value
    /** Only cashier and manager roles can be edited. */
    val canPickRole: Boolean get() = member?.role == TeamRole.Cashier || member?.role == TeamRole.Manager
    /** A role is picked, editable, and differs from the member's current role. */
    val changed: Boolean get() = member?.let { m -> role?.let { canPickRole && it.wire != m.role.wire } } ?: false
}

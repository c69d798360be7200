/*
 * Immutable screen state for joining a team by invite code: the invite preview's load status, the
 * typed code, progress and unavailability flags, and an optional failure.
 */
package com.ixnevel.merchant.feature.team.team_join

import com.ixnevel.merchant.core.net.gen.TeamInvitePreview
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** The preview + code-entry states. */
data class TeamJoinUi(
    val loaded: Loadable<TeamInvitePreview?> = Loadable.Loading,
    val code: String = "",
    val accepting: Boolean = false,
    val unavailable: Boolean = false,
    val error: ScreenState? = null,
) {
    /**
     * Null while loaded is Loading or any non-Ready state.
     */
    val preview: TeamInvitePreview? get() = (loaded as? Loadable.Ready)?.value
}

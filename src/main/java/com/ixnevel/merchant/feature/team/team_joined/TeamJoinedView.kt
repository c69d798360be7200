package com.ixnevel.merchant.feature.team.team_joined

import com.ixnevel.merchant.core.net.gen.AuthRole

/**
 * What the team-joined success page renders.
 *
 * Carries:
 *  - [shop] — the name of the shop the user now belongs to (`shop.name` from `getMe`).
 *  - [role] — the role of the signed-in user.
 */
internal data class TeamJoinedView(
    val shop: String,
    val role: AuthRole,
)

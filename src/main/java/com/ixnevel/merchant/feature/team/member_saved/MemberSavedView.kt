/*
 * Holds the data the success page renders: the saved member, its role and a nullable
 * TeamMemberRoleChangedEffective value.
 */
package com.ixnevel.merchant.feature.team.member_saved

import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.net.gen.TeamMemberRoleChangedEffective
import com.ixnevel.merchant.core.net.gen.TeamRole

data class MemberSavedView(
    val member: TeamMemberDetail,
    val role: TeamRole,
    val effective: TeamMemberRoleChangedEffective?,
)

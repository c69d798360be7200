package com.ixnevel.merchant.feature.team.member_role_confirm

import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure

/** Confirm UI state — member, passcode, step-up, refusal. */
data class MemberRoleUi(
    val member: TeamMemberDetail? = null,
    val passcode: String = "",
    val state: StepUpState = StepUpState(),
    val stepUpRequired: Boolean = false,
    val busy: Boolean = false,
    val failure: J10Failure? = null,
    val refused: Boolean = false,
)

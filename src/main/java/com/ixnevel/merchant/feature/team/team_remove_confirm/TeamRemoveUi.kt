package com.ixnevel.merchant.feature.team.team_remove_confirm

import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure

/** Confirm remove: the member, the passcode entry, the step-up state,
 *  the busy guard, the failure slot, and the refused acknowledgement. */
data class TeamRemoveUi(
    val member: TeamMemberDetail? = null,
    /** Whether a passcode must be entered before the removal goes through. */
    val passcodeNeeded: Boolean = false,
    val passcode: String = "",
    val sheetState: StepUpState = StepUpState(),
    val busy: Boolean = false,
    val failure: J10Failure? = null,
    /** Set when the removal was refused. */
    val refused: Boolean = false,
)

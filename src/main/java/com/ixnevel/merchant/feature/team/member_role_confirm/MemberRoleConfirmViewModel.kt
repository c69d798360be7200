/*
 * Runs a passcode-confirmed promotion of the staged team member to the manager role and exposes
 * the screen's state as a flow. load seeds that state from the staged member and a refusal check.
 * onEvent cleans passcode input, and every confirming path goes through confirm. confirm guards
 * against overlapping or invalid attempts, then runs the step-up sheet around the update call and
 * maps its outcome to state or navigation. The sheet reads the passcode from the same state, and
 * one write key is reused across retries.
 */
package com.ixnevel.merchant.feature.team.member_role_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.StepUpPurpose
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.net.gen.TeamUpdateMemberRequest
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.J10WriteKey
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * J10 Member Role Confirm: a six-digit passcode steps up the change of the
 * member's role to manager. The write key is held per intent until the server
 * answers with a result or a problem. On success the saved member is staged
 * and [ScreenId.MEMBER_SAVED] opens.
 */
class MemberRoleConfirmViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(MemberRoleUi())
    val state = ui.asStateFlow()

    /**
     * The passcode supplier reads the current state on each call, so the sheet always gets the
     * latest entry rather than a value fixed at construction.
     */
    private val sheet = StepUpSheet(graph.sender, { ui.value.passcode }, { graph.now().toEpochMilli() })
    private val writeKey = J10WriteKey()

    /**
     * The member is null when no TeamMemberDetail draft is staged, and confirm then does nothing.
     */
    override fun load() {
        ui.update {
            it.copy(
                member = graph.drafts.get(TeamMemberDetail::class),
                refused = j10Refused(graph, ScreenId.MEMBER_ROLE_CONFIRM),
            )
        }
    }

    fun onEvent(e: MemberRoleEvent) {
        when (e) {
            is MemberRoleEvent.Passcode -> {
                ui.update {
                    it.copy(
                        passcode = e.text.filter(Char::isDigit).take(6),
                        stepUpRequired = false,
                        failure = null,
                    )
                }
                // A sixth digit typed while a request runs starts nothing new, because confirm
                // returns while busy is set.
                if (ui.value.passcode.length == 6) confirm()
            }

            MemberRoleEvent.Confirm -> confirm()

            // Retry takes the same guarded path as Confirm, so an unsettled key from the last
            // attempt is reused.
            MemberRoleEvent.Retry -> confirm()

            MemberRoleEvent.Keep -> {
                val member = ui.value.member
                // Without a staged member there is no detail screen to return to, so this falls
                // back to the roster.
                if (member != null) open(ScreenId.TEAM_MEMBER, member.memberId) else open(ScreenId.SET_TEAM)
            }

            MemberRoleEvent.Team -> open(ScreenId.SET_TEAM)

            MemberRoleEvent.SignIn -> signInAgain()
        }
    }

    private fun confirm() {
        val cur = ui.value
        val member = cur.member ?: return
        // Refused comes from load and blocks every attempt for the life of this view model.
        if (cur.busy || cur.refused || cur.passcode.length != 6) return
        // Busy is set before launching, so further calls return at the guard until an outcome
        // clears it.
        ui.update { it.copy(stepUpRequired = false, busy = true, failure = null) }
        // The intent string is the member id, a bar, then the Manager role's wire value.
        val key = writeKey.forIntent(member.memberId + "|" + TeamAssignableRole.Manager.wire)

        viewModelScope.launch {
            val run =
                sheet.run(StepUpPurpose.RoleChange.wire, Digest(targetIds = listOf(member.memberId))) { token ->
                    graph.container.team.updateMember(
                        member.memberId,
                        key,
                        TeamUpdateMemberRequest(role = TeamAssignableRole.Manager),
                        token,
                    )
                }
            when (run) {
                is StepUpRun.Blocked -> {
                    // A blocked run takes the state it carries, and the passcode is cleared for
                    // fresh entry.
                    ui.update { it.copy(passcode = "", state = run.state, busy = false) }
                }

                is StepUpRun.Refused -> {
                    ui.update {
                        it.copy(
                            passcode = "",
                            state = sheet.state,
                            stepUpRequired = run.code == STEP_UP_REQUIRED,
                            busy = false,
                        )
                    }
                }

                is StepUpRun.Done -> {
                    val result = run.result
                    if (result is ApiResult.Ok) {
                        // Settle the key, stage the saved member and leave.
                        writeKey.done()
                        graph.drafts.put(result.value)
                        graph.drafts.clear(TeamMemberDetail::class)
                        ui.update { it.copy(passcode = "", busy = false) }
                        open(ScreenId.MEMBER_SAVED)
                    } else {
                        // Only a Problem answer settles the key; other
                        // failures keep it for a retry.
                        if (result is ApiResult.Problem) writeKey.done()
                        ui.update {
                            // The failure is derived from the non-Ok result and this screen's id.
                            it.copy(
                                passcode = if (result is ApiResult.Problem) "" else it.passcode,
                                busy = false,
                                failure = j10FailureOf(result, ScreenId.MEMBER_ROLE_CONFIRM),
                            )
                        }
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Compared against the code of a refused step-up run.
         */
        const val STEP_UP_REQUIRED = "step-up-required"
    }
}

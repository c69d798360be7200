/*
 * Drives the screen that confirms removing a team member, keeping all screen state in one
 * MutableStateFlow. load pulls the member detail and the refused flag, and events update that
 * state or call remove. The first send carries no token. A step-up-required answer sets
 * passcodeNeeded, so the next send waits for six digits and goes through StepUpSheet, which reads
 * the passcode from the current state. On success, removed stores the answer in drafts and opens
 * the removed screen.
 */
package com.ixnevel.merchant.feature.team.team_remove_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.StepUpPurpose
import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.net.gen.TeamMemberRemoved
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Team / Remove a member. On open it reads the `TeamMemberDetail` left in the
 * drafts and asks to confirm the removal.
 *
 * When the server answers `step-up-required`, the merchant re-confirms with their
 * six-digit passcode and the removal runs through the step-up sheet. A step-up
 * refusal is **not** a failure card — it just asks for the passcode.
 */
class TeamRemoveConfirmViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(TeamRemoveUi())

    /** The screen state the UI reads. */
    val state: StateFlow<TeamRemoveUi> = ui.asStateFlow()

    /**
     * The passcode lambda is read only when the sheet runs, so it sees the digits typed after the
     * step-up prompt rather than a copy taken at construction.
     */
    private val sheet = StepUpSheet(graph.sender, { ui.value.passcode }, { graph.now().toEpochMilli() })

    override fun load() {
        ui.update {
            // When drafts hold no detail, member stays null: remove then does nothing and Keep
            // falls back to the Team screen.
            it.copy(
                member = graph.drafts.get(TeamMemberDetail::class),
                refused = j10Refused(graph, ScreenId.TEAM_REMOVE_CONFIRM),
            )
        }
    }

    fun onEvent(e: TeamRemoveEvent) {
        when (e) {
            // Keep only digits, at most six of them.
            is TeamRemoveEvent.Passcode -> ui.update { it.copy(passcode = e.text.filter { c -> c.isDigit() }.take(6), failure = null) }
            TeamRemoveEvent.Remove -> remove()
            TeamRemoveEvent.Keep -> when (val member = ui.value.member) {
                null -> open(ScreenId.SET_TEAM)
                else -> open(ScreenId.TEAM_MEMBER, member.memberId)
            }
            TeamRemoveEvent.Team -> open(ScreenId.SET_TEAM)
            // Retry reuses remove, so the same guards apply; after a step-up failure the passcode
            // was emptied, so Retry sends nothing until six digits are typed again.
            TeamRemoveEvent.Retry -> remove()
            TeamRemoveEvent.SignIn -> signInAgain()
        }
    }

    private fun remove() {
        // This snapshot decides the path taken inside the coroutine, so later state changes do not
        // switch between the token-less and step-up branches mid-send.
        val cur = ui.value
        val member = cur.member ?: return
        // busy stops a second send while one is in flight; refused blocks removal entirely.
        if (cur.busy || cur.refused) return
        // With passcodeNeeded set, "12345" returns without sending and "123456" proceeds.
        if (cur.passcodeNeeded && cur.passcode.length != 6) return

        // busy is set before launching, so a quick second tap sees it and returns.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            if (!cur.passcodeNeeded) {
                when (val r = graph.container.team.removeMember(member.memberId, null)) {
                    is ApiResult.Ok -> removed(r.value)
                    // A step-up refusal asks for the passcode rather than failing.
                    is ApiResult.Problem -> if (r.code == STEP_UP_REQUIRED) {
                        // No failure card is shown; the screen now asks for the passcode, and the
                        // next Remove takes the step-up path.
                        ui.update { it.copy(passcodeNeeded = true, busy = false) }
                    } else {
                        ui.update { it.copy(busy = false, failure = j10FailureOf(r, ScreenId.TEAM_REMOVE_CONFIRM)) }
                    }
                    else -> ui.update { it.copy(busy = false, failure = j10FailureOf(r, ScreenId.TEAM_REMOVE_CONFIRM)) }
                }
                // Ends the token-less path so it never runs the step-up sheet as well.
                return@launch
            }
            // Passcode needed: the removal runs through the step-up sheet.
            val run = sheet.run(
                purpose = StepUpPurpose.TeamChange.wire,
                digest = Digest(targetIds = listOf(member.memberId)),
            ) { token ->
                graph.container.team.removeMember(member.memberId, token)
            }
            // Blocked takes the sheet state carried by the run, while Refused reads sheet.state
            // after the run; both empty the passcode so it must be typed again.
            when (run) {
                is StepUpRun.Blocked -> ui.update { it.copy(sheetState = run.state, passcode = "", busy = false) }
                is StepUpRun.Refused -> ui.update { it.copy(sheetState = sheet.state, passcode = "", busy = false) }
                is StepUpRun.Done -> when (val r = run.result) {
                    is ApiResult.Ok -> removed(r.value)
                    else -> ui.update { it.copy(passcode = if (r is ApiResult.Problem) "" else it.passcode, busy = false, failure = j10FailureOf(r, ScreenId.TEAM_REMOVE_CONFIRM)) }
                }
            }
        }
    }

    /**
     * The member is gone. The answer is left in the drafts, the member detail
     * freed and the typed passcode emptied, then the removed screen opens.
     *
     * @param result the confirmed `removeMember` result.
     */
    private fun removed(result: TeamMemberRemoved) {
        // The result is stored before the detail is cleared and the next screen opens, so it is
        // already in drafts when MEMBER_REMOVED opens.
        graph.drafts.put(result)
        graph.drafts.clear(TeamMemberDetail::class)
        ui.update { it.copy(passcode = "", busy = false) }
        open(ScreenId.MEMBER_REMOVED)
    }

    private companion object {
        /** The code that asks for a re-confirmation rather than failing. */
        const val STEP_UP_REQUIRED = "step-up-required"
    }
}

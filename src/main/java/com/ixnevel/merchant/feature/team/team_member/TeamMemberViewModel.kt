/*
 * Drives the team-member screen by fetching one member, holding a pending role pick and sending
 * role or access changes for it. Every result is merged into a single MutableStateFlow that the
 * screen observes through state. Actions that leave the screen stage their data with
 * graph.drafts.put before open is called, so the next screen finds it already waiting. While busy
 * is set, a second save or access change is ignored.
 */
package com.ixnevel.merchant.feature.team.team_member

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamMemberAccess
import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.net.gen.TeamRole
import com.ixnevel.merchant.core.net.gen.TeamUpdateMemberRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** State behind the team-member screen: loads the member, edits its role and pauses or
 *  resumes its access. Removal and activity hand the member over through the drafts channel. */
class TeamMemberViewModel(graph: AppGraph, private val memberId: String) : ScreenViewModel(graph) {
  /**
   * This is the single source of truth for the screen, and it is only changed through update so
   * that concurrent coroutines merge their changes.
   */
  private val ui = MutableStateFlow(TeamMemberUi())
  val state: StateFlow<TeamMemberUi> = ui.asStateFlow()
  // Idempotency key of the role update: minted on the first Save and reused until the server
  // answers with success or with a problem other than step-up-required.
  private var key: String? = null

  override fun load() {
    // The spinner appears only before the first successful load, so a reload after an error keeps
    // the current member visible.
    if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
    viewModelScope.launch {
      val r = graph.container.team.getMember(memberId)
      val loaded = r.toLoadable<TeamMemberDetail>(ScreenId.TEAM_MEMBER)
      ui.update { s ->
        // Prefill the pending role from the fetched member unless one is already picked.
        val role = s.role ?: (if (loaded is Loadable.Ready) loaded.value else null)?.role?.toAssignable()
        s.copy(loaded = loaded, role = role)
      }
    }
  }

  // Only these roles can be assigned; any other role has no pending edit.
  private fun TeamRole.toAssignable(): TeamAssignableRole? = when (this) {
    TeamRole.Manager -> TeamAssignableRole.Manager
    TeamRole.Cashier -> TeamAssignableRole.Cashier
    else -> null
  }

  fun onEvent(e: TeamMemberEvent) {
    when (e) {
      is TeamMemberEvent.Role -> ui.update { it.copy(role = e.role, notice = null) }
      TeamMemberEvent.Save -> save()
      TeamMemberEvent.Pause -> setAccess(pause = true)
      TeamMemberEvent.Resume -> setAccess(pause = false)
      TeamMemberEvent.Remove -> {
        // Until the member has loaded, Remove does nothing, because there is nothing to stage.
        ui.value.member?.let { m ->
          graph.drafts.put(m)
          open(ScreenId.TEAM_REMOVE_CONFIRM)
        }
      }
      TeamMemberEvent.Activity -> ui.value.member?.let { m ->
        graph.drafts.put(m)
        open(ScreenId.ACCOUNT_ACTIVITY)
      }
      TeamMemberEvent.Back -> open(ScreenId.SET_TEAM)
      // The screen state is cleared first so the error view goes away while the load runs again.
      TeamMemberEvent.Retry -> { ui.update { it.copy(state = null) }; load() }
      TeamMemberEvent.SignIn -> signInAgain()
    }
  }

  // Pauses or resumes the member's access; on success the shown member takes the new access state.
  private fun setAccess(pause: Boolean) {
    // Both guards return before busy is set, so a tap made before loading finishes or during a
    // request has no effect.
    val m = ui.value.member ?: return
    if (ui.value.busy) return
    ui.update { it.copy(busy = true, notice = null, state = null) }
    viewModelScope.launch {
      val team = graph.container.team
      val r = if (pause) team.pauseMember(memberId) else team.resumeMember(memberId)
      when (r) {
        is ApiResult.Ok -> {
          val access = if (pause) TeamMemberAccess.Paused else TeamMemberAccess.Active
          // The member is patched locally from m, the value captured before the request, instead
          // of being fetched again. Pausing, for example, turns its access into Paused.
          ui.update { it.copy(busy = false, loaded = Loadable.Ready(m.copy(access = access))) }
        }
        is ApiResult.Problem -> {
          // This code means the member's real state differs from what is shown. It is reported as
          // an inline notice followed by a reload, not as a screen error.
          val invalid = r.code == "team-member-state-invalid"
          ui.update {
            it.copy(
              busy = false,
              notice = if (invalid) Notice.StateInvalid else null,
              state = if (invalid) null else ScreenStates.of(r, ScreenId.TEAM_MEMBER.wireframeId),
            )
          }
          // Reload to show the member's actual state.
          if (invalid) load()
        }
        else -> ui.update { it.copy(busy = false, state = ScreenStates.of(r, ScreenId.TEAM_MEMBER.wireframeId)) }
      }
    }
  }

  // Saves the pending role. A step-up-required answer stages the member and the edit in drafts
  // and opens the role confirmation.
  private fun save() {
    val s = ui.value
    val m = s.member ?: return
    val role = s.role ?: return
    // Saves with no change, and saves made while another request runs, are dropped before any key
    // is minted.
    if (!s.changed || s.busy) return
    // Reuse the key of an unfinished save; mint one otherwise.
    val k = key ?: UUID.randomUUID().toString().also { key = it }
    ui.update { it.copy(busy = true, notice = null, state = null) }
    viewModelScope.launch {
      when (val r = graph.container.team.updateMember(memberId, k, TeamUpdateMemberRequest(role))) {
        is ApiResult.Ok -> {
          key = null
          // The updated member comes from the server response, not from the local copy.
          graph.drafts.put(r.value) // the updated member for the saved screen
          ui.update { it.copy(busy = false) }
          open(ScreenId.MEMBER_SAVED)
        }
        is ApiResult.Problem -> when {
          r.code == "step-up-required" -> {
            // Both the member and the request are staged before navigating, because the
            // confirmation screen reads them from drafts.
            graph.drafts.put(m)
            graph.drafts.put(TeamUpdateMemberRequest(role))
            ui.update { it.copy(busy = false) }
            open(ScreenId.MEMBER_ROLE_CONFIRM)
          }
          else -> {
            // A definite rejection ends this attempt, so the next Save gets a new key. Results
            // that are neither Ok nor Problem keep the key.
            key = null
            ui.update {
              it.copy(
                busy = false,
                notice = when (r.code) {
                  "same-as-current" -> Notice.SameAsCurrent
                  "team-member-state-invalid" -> Notice.StateInvalid
                  else -> null
                },
                // These two codes show an inline notice instead of a screen state.
                state = if (r.code == "same-as-current" || r.code == "team-member-state-invalid") {
                  null
                } else {
                  ScreenStates.of(r, ScreenId.TEAM_MEMBER.wireframeId)
                },
              )
            }
          }
        }
        else -> ui.update { it.copy(busy = false, state = ScreenStates.of(r, ScreenId.TEAM_MEMBER.wireframeId)) }
      }
    }
  }
}

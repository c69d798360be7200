/*
 * Drives a screen that loads one team invite by id and lets the merchant change its contact or
 * role, resend it, or cancel it. load fills a single state flow, and onEvent sends user actions to
 * resend or cancel. Each of those sets a busy marker that blocks any second action until its call
 * returns. The `again` reference remembers which action ran last, so Retry can repeat it. On
 * success the result is stored in drafts and the screen navigates on.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamInviteSent
import com.ixnevel.merchant.core.net.gen.TeamUpdateInviteRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Resend or cancel an open team invite, or change its contact or role.
 */
internal class InviteManageViewModel(
    graph: AppGraph,
    private val inviteId: String,
) : ScreenViewModel(graph) {

    /**
     * All screen state lives in this one flow, and every change goes through update, so writes
     * from separate coroutines are applied atomically and none overwrites another.
     */
    private val ui = MutableStateFlow(InviteManageUi())
    val state: StateFlow<InviteManageUi> = ui.asStateFlow()

    private val resendKey = J10WriteKey()

    override fun load() {
        // When this check refuses, the screen shows AskOwner at once and no request is made.
        if (j10Refused(graph, ScreenId.INVITE_MANAGE)) {
            ui.update { it.copy(invite = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // An invite already on screen stays visible during a refresh instead of dropping back to
        // Loading.
        if (ui.value.invite !is Loadable.Ready) ui.update { it.copy(invite = Loadable.Loading) }
        viewModelScope.launch {
            val result = graph.container.team.getInvite(inviteId).toLoadable(ScreenId.INVITE_MANAGE)
            // Seed the role from the loaded invite only while none is chosen, so a
            // refresh keeps the merchant's pick.
            ui.update {
                it.copy(
                    invite = result,
                    role = it.role ?: (result as? Loadable.Ready)?.value?.role,
                    failure = null,
                )
            }
        }
    }

    fun onEvent(e: InviteManageEvent) = when (e) {
        is InviteManageEvent.Contact -> ui.update { it.copy(contact = e.text, problem = null, failure = null) }
        is InviteManageEvent.Role -> ui.update { it.copy(role = e.role, failure = null) }
        InviteManageEvent.Resend -> resend()
        InviteManageEvent.Cancel -> cancel()
        InviteManageEvent.Team -> open(ScreenId.SET_TEAM)
        // Retry repeats whichever of loading or saving failed.
        InviteManageEvent.Retry ->
            if (ui.value.invite is Loadable.Ready && ui.value.failure != null) again() else load()
        InviteManageEvent.SignIn -> signInAgain()
    }

    /**
     * resend and cancel each set this before doing anything else, so Retry after a failed save
     * reruns that same action. Until either has run, it points to resend.
     */
    private var again: () -> Unit = ::resend

    /**
     * Saves an edit as one resend: with no edit the invite is resent as is,
     * otherwise the edited invite is sent.
     */
    private fun resend() {
        val cur = ui.value
        val open = (cur.invite as? Loadable.Ready)?.value ?: return
        // A running resend or cancel makes this a no-op, so taps during a call never start a
        // second request.
        if (cur.busy != null) return
        again = ::resend

        val number = cur.contact.trim()
        // With no role picked yet, the invite's own role is used, which makes roleChanged false.
        val newRole = cur.role ?: open.role
        // Any non-blank contact counts as an edit, even one equal to the current contact. Input of
        // only spaces trims to empty and counts as no contact change.
        val contactChanged = number.isNotEmpty()
        val roleChanged = newRole != open.role
        val changed = contactChanged || roleChanged

        // Busy is set before the coroutine starts, so the guard above already catches a second tap
        // that arrives before the request returns.
        ui.update { it.copy(busy = InviteBusy.Sending, problem = null, failure = null) }
        viewModelScope.launch {
            if (changed) {
                // One patch-and-send: the edit is what is resent.
                val r = graph.container.team.updateInvite(
                    inviteId,
                    TeamUpdateInviteRequest(
                        contact = number.ifEmpty { null },
                        role = if (roleChanged) newRole else null,
                    ),
                )
                // Only the edited fields get values, and the other field stays null. For example,
                // a role-only edit sends contact = null and the new role.
                when (r) {
                    is ApiResult.Ok -> sent(r.value)
                    // A 422 is shown as a field problem; any other status is a failed send.
                    is ApiResult.Problem -> ui.update {
                        it.copy(
                            busy = null,
                            problem = r.takeIf { p -> p.status == FIELD_STATUS },
                            failure =
                                j10FailureOf(r, ScreenId.INVITE_MANAGE).takeIf { r.status != FIELD_STATUS },
                        )
                    }
                    else ->
                        ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.INVITE_MANAGE)) }
                }
                // Returning here skips the plain resend below, so an edited invite goes out in
                // exactly one request.
                return@launch
            }
            // No edit: a quiet resend under a minted key, so a second tap is one
            // resend rather than two.
            val key = resendKey.forIntent(inviteId)
            val r = graph.container.team.resendInvite(inviteId, key)
            when (r) {
                is ApiResult.Ok -> {
                    resendKey.done()
                    // Channel and role come from the invite this screen already showed.
                    sent(
                        TeamInviteSent(
                            channel = open.channel,
                            expiresAt = r.value.expiresAt,
                            inviteId = r.value.inviteId,
                            role = open.role,
                            sentToMasked = r.value.sentToMasked,
                        ),
                    )
                }
                is ApiResult.Problem -> {
                    // On 429 the key is kept, so a retry replays the same resend.
                    if (r.status != TOO_MANY) resendKey.done()
                    ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.INVITE_MANAGE)) }
                }
                else ->
                    ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.INVITE_MANAGE)) }
            }
        }
    }

    /** Hands the sent invite to the Sent screen and opens it. */
    private fun sent(answer: TeamInviteSent) {
        graph.drafts.put(answer)
        ui.update { it.copy(busy = null) }
        open(ScreenId.INVITE_SENT)
    }

    private fun cancel() {
        // This shares the busy guard with resend, so a cancel cannot start while a resend is in
        // flight, and a resend cannot start during a cancel.
        if (ui.value.busy != null) return
        again = ::cancel
        ui.update { it.copy(busy = InviteBusy.Cancelling, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.team.cancelInvite(inviteId)) {
                is ApiResult.Ok -> {
                    ui.update { it.copy(busy = null) }
                    // After a successful cancel, busy is cleared first and the merchant is taken
                    // back to the team screen.
                    open(ScreenId.SET_TEAM)
                }
                else -> ui.update { it.copy(busy = null, failure = j10FailureOf(r, ScreenId.INVITE_MANAGE)) }
            }
        }
    }

    private companion object {
        const val TOO_MANY = 429
        const val FIELD_STATUS = 422
    }
}

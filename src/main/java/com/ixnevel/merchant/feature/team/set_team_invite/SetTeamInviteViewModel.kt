/*
 * Turns form events into state updates and sends one invite at a time. Send checks for blank
 * fields, normalises the contact, derives the write key from the request body and then calls the
 * team service. An answer from the server advances the key; on success the returned value goes
 * into drafts before the sent screen opens. A contact problem is kept in rejected, and any other
 * outcome becomes the shared failure.
 */
package com.ixnevel.merchant.feature.team.set_team_invite

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamCreateInviteRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.feature.settings.settings.WriteKey
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Owns sending an invite. The [WriteKey] keys each send by its intent (contact, name and role) and is
 *  advanced once the server has answered, so a retry after a lost reply reuses the same key. */
class SetTeamInviteViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * refused is read once, at construction, and send does nothing while it is true.
     */
    private val ui = MutableStateFlow(SetTeamInviteUi(refused = refuses(graph, ScreenId.SET_TEAM_INVITE)))
    val state: StateFlow<SetTeamInviteUi> = ui.asStateFlow()
    private val key = WriteKey()

    /** The `contact` the wire carries: an email passed through, otherwise the typed digits as `+92` plus the
     *  national number, with a leading `92` or `0` dropped. */
    private fun wire(typed: String): String {
        val text = typed.trim()
        // Any text with an at sign counts as an email and goes out trimmed but otherwise
        // unchanged.
        if (text.contains('@')) return text
        val digits = text.filter { it.isDigit() }
        val local = when {
            // For example, "+92 300 1234567" gives the 12 digits "923001234567", so this yields
            // "3001234567" and the result is "+923001234567".
            digits.length == 12 && digits.startsWith("92") -> digits.drop(2)
            // "03001234567" loses its 0 and gives the same "+923001234567". Other lengths are kept
            // whole, so "3001234567" also gives "+923001234567".
            digits.length == 11 && digits.startsWith("0") -> digits.drop(1)
            else -> digits
        }
        return "+92$local"
    }

    /**
     * Editing a field clears only that field's blank flag, but any edit clears failure. A role
     * change clears rejected but leaves the blank flags as they are.
     */
    fun onEvent(e: SetTeamInviteEvent) = when (e) {
        is SetTeamInviteEvent.Name -> ui.update { it.copy(name = e.text, blankName = false, failure = null) }
        is SetTeamInviteEvent.Contact -> ui.update { it.copy(contact = e.text, blankContact = false, rejected = null, failure = null) }
        is SetTeamInviteEvent.Role -> ui.update { it.copy(role = e.role, rejected = null, failure = null) }
        SetTeamInviteEvent.Send -> send()
        SetTeamInviteEvent.Fix -> ui.update { it.copy(rejected = null, failure = null) }
        SetTeamInviteEvent.Back -> back()
        SetTeamInviteEvent.Retry -> send()
        SetTeamInviteEvent.SignIn -> signInAgain()
    }

    private fun send() {
        val s = ui.value
        // This stops a second tap from starting a parallel request while one is in flight.
        if (s.sending || s.refused) return
        if (s.name.isBlank() || s.contact.isBlank()) {
            ui.update { it.copy(blankName = it.name.isBlank(), blankContact = it.contact.isBlank()) }
            return
        }
        val body = TeamCreateInviteRequest(contact = wire(s.contact), name = s.name.trim(), role = s.role)
        // The intent uses the normalised contact and the trimmed name, so the different spellings
        // above share one key.
        val k = key.forIntent("${body.contact}|${body.name}|${body.role.wire}")
        ui.update { it.copy(sending = true, rejected = null, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.team.createInvite(k, body)) {
                is ApiResult.Ok -> {
                    // Delivered — this key's job is done; advance it so the next invitation is a new one.
                    key.done()
                    // The value is stored before the screen is opened.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(sending = false) }
                    open(ScreenId.INVITE_SENT)
                }
                is ApiResult.Problem -> {
                    key.done() // a Problem is an answer too, not a flake to retry under the same key
                    ui.update {
                        if (r.code in CONTACT_PROBLEMS) it.copy(sending = false, rejected = r)
                        else it.copy(sending = false, failure = failureOf(r, ScreenId.SET_TEAM_INVITE))
                    }
                }
                else -> ui.update {
                    // Results other than Ok and Problem leave the key unadvanced, so Retry sends
                    // again under the same key.
                    it.copy(sending = false, failure = failureOf(r, ScreenId.SET_TEAM_INVITE))
                }
            }
        }
    }
}

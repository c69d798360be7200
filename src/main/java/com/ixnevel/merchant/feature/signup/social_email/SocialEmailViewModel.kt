/*
 * Drives the email step of social sign-up from a single state flow that holds Loading, a failure,
 * or a Ready form. load() reads the stored flow reference and sign-up draft, fetches the flow for
 * step chips, and builds or refreshes the form. onEvent() routes typed text, submission, retry and
 * exit through helpers that only touch Ready state. send() validates locally, marks the form as
 * sending, calls the contact endpoint, and maps each server result to a screen or a form flag.
 */
package com.ixnevel.merchant.feature.signup.social_email

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthSetFlowContactRequest
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.net.gen.AuthSignupFlowProviderCase
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.ChipKind
import com.ixnevel.merchant.feature.signup.kit.chipsFor
import com.ixnevel.merchant.feature.signup.kit.clearFlows
import com.ixnevel.merchant.feature.signup.kit.failedLoad
import com.ixnevel.merchant.feature.signup.kit.flowRef
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Social sign-up's email step: collects a contact address, sets it on the current auth flow over the
 * email channel and opens the email-sent screen. An address that is already registered leads to the
 * social account-exists screen. Back and "different way" abandon the flow, clear the stored flows and
 * restart from the welcome screen.
 */
class SocialEmailViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * Holds Loading until load() succeeds or fails. Every event handler depends on it having
     * reached Ready.
     */
    private val ui = MutableStateFlow<Loadable<SocialEmailUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<SocialEmailUi>> = ui.asStateFlow()

    // Applies the change only once the screen is ready.
    private fun ready(change: (SocialEmailUi) -> SocialEmailUi) {
        // Any non-Ready value passes through unchanged, so edits made during loading or after a
        // failure are silently dropped.
        ui.update { if (it is Loadable.Ready) Loadable.Ready(change(it.value)) else it }
    }

    override fun load() {
        viewModelScope.launch {
            // Both the flow reference and the sign-up draft must exist. If either is missing, the
            // flow is restarted from welcome without contacting the server.
            val ref = flowRef(graph.drafts)
            val signup = graph.drafts.get<AuthSignupFlow>()
            if (ref == null || signup == null) {
                restart(ScreenId.WELCOME); return@launch
            }
            when (val r = graph.container.auth.getFlow(ref.flowId)) {
                is ApiResult.Ok -> {
                    val chips = chipsFor(r.value.order, r.value.steps, ChipKind.EMAIL)
                    val via = graph.drafts.get<AuthStartSignupRequestVia>() ?: AuthStartSignupRequestVia.Unknown
                    val providerCase = signup.providerCase ?: AuthSignupFlowProviderCase.None
                    // On a retry, an existing Ready form keeps its typed email and flags, and only
                    // via, providerCase and chips are refreshed. On first load, the provider's
                    // email is prefilled unless providerCase is None; for example, with None the
                    // field starts as an empty string.
                    ui.update {
                        Loadable.Ready(
                            (it as? Loadable.Ready)?.value?.copy(
                                via = via, case = providerCase, chips = chips,
                            )
                                ?: SocialEmailUi(
                                    via = via,
                                    case = providerCase,
                                    chips = chips,
                                    email = signup.providerEmail.orEmpty().takeIf { providerCase != AuthSignupFlowProviderCase.None }
                                        .orEmpty(),
                                ),
                        )
                    }
                }
                else -> ui.value = failedLoad(r, ScreenId.SOCIAL_EMAIL)
            }
        }
    }

    fun onEvent(e: SocialEmailEvent) {
        when (e) {
            is SocialEmailEvent.Changed ->
                ready {
                    // Input is trimmed, then capped. A 300-character paste keeps its first 254
                    // characters. Every validation flag and error is cleared so the user sees a
                    // fresh field.
                    it.copy(
                        email = e.text.trim().take(MAX_TYPED),
                        required = false,
                        invalid = false,
                        failure = null,
                    )
                }
            SocialEmailEvent.Send -> send()
            SocialEmailEvent.DifferentWay, SocialEmailEvent.Back -> leave()
            // Re-running load() keeps any Ready form's email, so a retry does not wipe typed
            // input.
            SocialEmailEvent.Retry -> load()
            SocialEmailEvent.SignIn -> signInAgain()
        }
    }

    private fun send() {
        // The sending flag makes repeated Send taps a no-op while a request is in flight.
        val current = (ui.value as? Loadable.Ready)?.value ?: return
        if (current.sending) return
        // The blank check runs before the format check, so an empty field shows only the
        // empty-email message.
        if (current.email.isBlank()) {
            ready { it.copy(required = true) }; return
        }
        if (!ADDRESS.matches(current.email)) {
            ready { it.copy(invalid = true) }; return
        }
        // This check happens before sending is set, so a restart leaves the form unchanged.
        val ref = flowRef(graph.drafts) ?: run {
            restart(ScreenId.WELCOME); return
        }
        // Sending is set synchronously before the launch, so a second Send arriving before the
        // coroutine starts still hits the guard above.
        ready { it.copy(required = false, invalid = false, sending = true, failure = null) }
        viewModelScope.launch {
            // This uses the snapshot taken at submission, not whatever the field holds when the
            // coroutine runs.
            val body = AuthSetFlowContactRequest(value = current.email)
            when (val r = graph.container.auth.setFlowContact(ref.flowId, AuthChannel.Email, body)) {
                is ApiResult.Ok -> {
                    // The successful response is stored in drafts before the email-sent screen
                    // opens.
                    graph.drafts.put(r.value)
                    ready { it.copy(sending = false) }
                    open(ScreenId.EMAIL_SENT)
                }
                is ApiResult.Problem -> when (r.code) {
                    // Address already registered → account-exists screen.
                    "already-registered", "email-registered" -> {
                        // Only the request body, which carries the submitted address, is kept in
                        // drafts for the next screen.
                        graph.drafts.put(body)
                        ready { it.copy(sending = false) }
                        open(ScreenId.SOCIAL_EXISTS)
                    }
                    // Server rejected the address — shown like the local format error, not a banner.
                    "invalid-format", "email-invalid" ->
                        ready { it.copy(sending = false, invalid = true) }
                    else -> ready {
                        it.copy(
                            sending = false,
                            failure = ScreenStates.of(r, ScreenId.SOCIAL_EMAIL.wireframeId)
                        )
                    }
                }
                else -> ready {
                    it.copy(
                        sending = false,
                        failure = ScreenStates.of(r, ScreenId.SOCIAL_EMAIL.wireframeId)
                    )
                }
            }
        }
    }

    /**
     * The reference is read before launching. If it is missing, the abandon call is skipped, but
     * the flows are still cleared and the restart still happens.
     */
    private fun leave() {
        val ref = flowRef(graph.drafts)
        viewModelScope.launch {
            // The abandon result is ignored, so a failed call does not stop clearing and
            // restarting.
            ref?.let { graph.container.auth.abandonFlow(it.flowId) }
            clearFlows(graph.drafts)
            restart(ScreenId.WELCOME)
        }
    }

    companion object {
        private const val MAX_TYPED = 254 // longest address kept from typed input
        private val ADDRESS = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    }
}

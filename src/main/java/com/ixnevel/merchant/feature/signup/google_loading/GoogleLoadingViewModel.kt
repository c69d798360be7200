/*
 * Drives the Google signup loading screen. It reads the provider and consents from the shared
 * drafts, then calls the signup API in a coroutine and either navigates or records the outcome in
 * one state flow. The screen observes `state`, while `load` and `onEvent` decide when `connect`
 * runs again. `job` tracks the running call so that Cancel can stop it before leaving the screen.
 */
package com.ixnevel.merchant.feature.signup.google_loading

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthSignupFlowNext
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequest
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestConsents
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.clearFlows
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Connecting to Google: starts the signup flow with the chosen provider
 * and the consents, then opens email-sent / mobile / social-email by
 * `next`. An "already registered" code opens social-exists; a provider
 * failure or cancel offers signing in again; other refusals offer retry
 * or return.
 */
class GoogleLoadingViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Null until the first connect; afterwards it holds the provider plus at most a failure or
     * refusal from the latest attempt.
     */
    private val ui = MutableStateFlow<GoogleLoadingUi?>(null)
    val state: StateFlow<GoogleLoadingUi?> = ui.asStateFlow()
    /**
     * The coroutine of the latest connect; Cancel stops it so a late result cannot navigate after
     * the restart.
     */
    private var job: Job? = null

    /** Connects unless a connect is running or the last attempt is still
     *  shown without a failure or refusal. */
    override fun load() {
        // Example: with no job running and a state whose failure is set, the check passes and
        // connect runs again. A state with both fields null (still connecting, or just navigated)
        // blocks it.
        if (job?.isActive != true && ui.value?.let { it.failure == null && it.refused == null } != true) {
            connect()
        }
    }

    fun onEvent(e: GoogleLoadingEvent) {
        when (e) {
            GoogleLoadingEvent.SignIn -> signInAgain()
            GoogleLoadingEvent.Retry -> connect()
            // Cancel stops the call, clears the signup drafts and goes back to welcome.
            GoogleLoadingEvent.Cancel -> {
                job?.cancel()
                clearFlows(graph.drafts)
                restart(ScreenId.WELCOME)
            }
            is GoogleLoadingEvent.Hosted ->
                if (e.action == "retry") connect() else restart(ScreenId.WELCOME)
        }
    }

    private fun connect() {
        // The provider is checked first: without it the flow restarts at welcome. Missing consents
        // instead send the user to the consent screen.
        val provider = graph.drafts.get<AuthStartSignupRequestVia>() ?: return restart(ScreenId.WELCOME)
        val consents = graph.drafts.get<AuthStartSignupRequestConsents>()
            ?: return open(ScreenId.CONSENT)
        // A fresh state drops any earlier failure or refusal before the new attempt.
        ui.value = GoogleLoadingUi(provider)
        job = viewModelScope.launch {
            // Without a device identity the signup cannot be started.
            val device = graph.device?.authDevice() ?: run {
                // The failure makes a later load try again.
                ui.update { up -> up?.copy(failure = ScreenState.Error("no-device")) }
                return@launch
            }
            // Success navigates, the two "registered" codes open social-exists, and provider
            // failures keep the result as `refused`. Any other problem or result becomes a failure
            // tied to this screen's wireframe id.
            when (val res = graph.container.auth.startSignup(
                AuthStartSignupRequest(
                    consents = consents,
                    device = device,
                    language = graph.apiLanguage,
                    referralCode = graph.drafts.get<AuthStartSignupRequest>()?.referralCode,
                    via = provider,
                ),
            )) {
                is ApiResult.Ok -> {
                    // The result and provider are stored after clearing the flows so that the next
                    // screens can read them from the drafts.
                    clearFlows(graph.drafts)
                    graph.drafts.put(res.value)
                    graph.drafts.put(provider)
                    open(
                        when (res.value.next) {
                            AuthSignupFlowNext.EnterCode -> ScreenId.EMAIL_SENT
                            AuthSignupFlowNext.EnterMobile -> ScreenId.MOBILE
                            // Everything else goes to the social email step.
                            AuthSignupFlowNext.ConfirmEmail,
                            AuthSignupFlowNext.Unknown,
                            -> ScreenId.SOCIAL_EMAIL
                        },
                    )
                }
                is ApiResult.Problem -> when (res.code) {
                    "mobile-registered", "email-registered" -> open(ScreenId.SOCIAL_EXISTS)
                    "provider-failed", "provider-cancelled" -> ui.update { it?.copy(refused = res) }
                    else -> ui.update { it?.copy(failure = ScreenStates.of(res, ScreenId.GOOGLE_LOADING.wireframeId)) }
                }
                else -> ui.update { it?.copy(failure = ScreenStates.of(res, ScreenId.GOOGLE_LOADING.wireframeId)) }
            }
        }
    }
}

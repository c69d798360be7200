/*
 * Drives the biometric prompt sheet. It fixes one of three modes at construction, then on each
 * touch runs that mode's network exchange and publishes progress through a single state flow. load
 * fetches the retry limit, and until it finishes, failures are compared against whatever maxTries
 * BioPromptUi starts with. Unlock and step-up share prove, which fetches a challenge and signs its
 * nonce before handing off. Enrol registers the public key instead. Every Problem result goes
 * through refused, which either navigates away, counts a failed recognition on the binding, or
 * shows an error screen.
 */
package com.ixnevel.merchant.feature.signin.bio_prompt

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.AuthBiometricChallenge
import com.ixnevel.merchant.core.net.gen.AuthBiometricChallengeRequest
import com.ixnevel.merchant.core.net.gen.AuthBiometricChallengeRequestPurpose
import com.ixnevel.merchant.core.net.gen.AuthCreateSessionRequest
import com.ixnevel.merchant.core.net.gen.AuthCreateSessionRequestMethod
import com.ixnevel.merchant.core.net.gen.AuthCreateStepUpRequest
import com.ixnevel.merchant.core.net.gen.DevicesBiometricRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.signin.login_returning.UnlockFlow
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * **bio_prompt** — one sheet over three jobs.
 *
 * Three modes:
 *  * **unlock** — no session yet, so the answer loads one too.
 *  * **step_up** — completes the pending step-up request with a signed challenge.
 *  * **enrol** — registers the key (never a signature).
 */
class BioPromptViewModel(
    graph: AppGraph,
    private val binding: DeviceBinding,
) : ScreenViewModel(graph) {

    /**
     * The mode is decided once and never changes. A pending step-up draft wins over a signed-in
     * session, so a signed-in user with a draft gets STEP_UP, not ENROL.
     */
    private val mode = when {
        graph.drafts[AuthCreateStepUpRequest::class] != null -> BioMode.STEP_UP
        graph.session.signedIn -> BioMode.ENROL
        else -> BioMode.UNLOCK
    }

    /**
     * Every exit path below sets busy back to false, because touch drops any touch while busy is
     * true.
     */
    private val ui = MutableStateFlow(BioPromptUi(mode))
    val state: StateFlow<BioPromptUi> = ui.asStateFlow()

    /**
     * security.biometricMaxTries from the app config: the threshold past which
     * this host stops asking.
     */
    override fun load() {
        viewModelScope.launch {
            // The limit is null when the config call is not Ok or carries no value. A null limit
            // never turns the prompt off, either here or in refused.
            val limit = (graph.container.app.getConfig(
                platform = AppPlatform.Android,
                appVersion = "0.1.0",
                language = graph.apiLanguage,
            ) as? ApiResult.Ok)?.value?.security?.biometricMaxTries

            /** Checked before any prompt is shown. */
            val refused = limit != null && binding.read().bioFailures >= limit
            // The step only ever moves to OFF here; otherwise the current step is kept. Example: a
            // limit of 3 with 3 stored failures gives OFF before any touch.
            ui.update {
                it.copy(maxTries = limit, step = if (refused) BioStep.OFF else it.step)
            }
        }
    }

    /**
     * UsePasscode simply leaves the sheet through back.
     */
    fun onEvent(e: BioPromptEvent) = when (e) {
        BioPromptEvent.Touch -> touch()
        BioPromptEvent.UsePasscode -> back()
    }

    private fun touch() {
        val shown = ui.value
        /** A touch while busy, turned off or already recognised is ignored. */
        if (shown.busy || shown.step == BioStep.OFF || shown.step == BioStep.RECOGNISED) return

        // The old screen state is cleared so an earlier error does not stay visible while waiting.
        ui.update { it.copy(busy = true, step = BioStep.WAITING, failure = null) }
        viewModelScope.launch {
            /** Without a device id there is nothing to ask a challenge for. */
            val deviceId = binding.read().deviceId ?: graph.device?.authDevice()?.installId ?: run {
                // Reached only when neither the binding nor the install id gives a device id; busy
                // is released so the user can try again.
                ui.update { u -> u.copy(busy = false, failure = ScreenState.Error("no-device")) }
                return@launch
            }
            // Enrol ignores deviceId, because it signs nothing.
            when (mode) {
                BioMode.ENROL -> enrol()
                BioMode.UNLOCK -> prove(deviceId, AuthBiometricChallengeRequestPurpose.Unlock) { c, signature ->
                    unlock(deviceId, c, signature)
                }
                BioMode.STEP_UP -> prove(deviceId, AuthBiometricChallengeRequestPurpose.StepUp) { c, signature ->
                    stepUp(c, signature)
                }
            }
        }
    }

    /**
     * The challenge half, common to unlock + step-up. Enrol has none. The nonce
     * is signed with the device key and handed to [finish].
     */
    private suspend fun prove(
        deviceId: String,
        purpose: AuthBiometricChallengeRequestPurpose,
        finish: suspend (AuthBiometricChallenge, String) -> Unit,
    ) {
        // Problem results are classified in refused. Any other non-Ok result is mapped to a screen
        // state and releases busy.
        when (val c = graph.container.auth.createBiometricChallenge(
            AuthBiometricChallengeRequest(deviceId, purpose),
        )) {
            is ApiResult.Ok -> finish(c.value, DeviceKey.sign(c.value.nonce))
            is ApiResult.Problem -> refused(c)
            else -> ui.update {
                it.copy(busy = false, failure = ScreenStates.of(c, ScreenId.BIO_PROMPT.wireframeId))
            }
        }
    }

    /**
     * Unlock: trades the signed challenge for a session.
     */
    private suspend fun unlock(deviceId: String, c: AuthBiometricChallenge, signature: String) {
        val r = graph.container.auth.createSession(
            AuthCreateSessionRequest(
                challengeId = c.challengeId,
                deviceId = deviceId,
                method = AuthCreateSessionRequestMethod.Biometric,
                signature = signature,
            ),
        )
        // This uses the same three-way split as prove: Ok continues, Problem goes to refused, and
        // anything else becomes a screen state.
        if (r !is ApiResult.Ok) {
            if (r is ApiResult.Problem) {
                refused(r)
                return
            }
            ui.update { it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.BIO_PROMPT.wireframeId)) }
            return
        }

        // The targets are computed before the recognised pause. The first target goes to restart
        // and the rest are opened in order. An empty list navigates nowhere and leaves the sheet
        // in RECOGNISED.
        val targets = UnlockFlow.complete(graph, binding, r.value)
        recognised()
        targets.firstOrNull()?.let { restart(it) }
        targets.drop(1).forEach { open(it) }
    }

    /**
     * Step-up: sends the pending step-up draft with the signed challenge.
     */
    private suspend fun stepUp(c: AuthBiometricChallenge, signature: String) {
        // The draft is read again at this point. If it is gone, the result is the "no-step-up"
        // error rather than a request.
        val draft = graph.drafts[AuthCreateStepUpRequest::class] ?: run {
            ui.update { it.copy(busy = false, failure = ScreenState.Error("no-step-up")) }
            return
        }
        // The passcode is nulled so the signature alone backs the step-up.
        val r = graph.container.auth.createStepUp(
            draft.copy(challengeId = c.challengeId, passcode = null, signature = signature),
        )
        if (r !is ApiResult.Ok) {
            if (r is ApiResult.Problem) {
                refused(r)
                return
            }
            ui.update { it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.BIO_PROMPT.wireframeId)) }
            return
        }

        // The step-up response is stored in graph.drafts before the sheet closes.
        graph.drafts.put(r.value)
        recognised()
        back()
    }

    /**
     * Enrol: registers the device public key and stores whether biometrics
     * ended up enabled.
     */
    private suspend fun enrol() {
        // Enrol asks for no challenge and always sends enabled = true with the device public key.
        val r = graph.container.devices.setBiometric(
            DevicesBiometricRequest(enabled = true, publicKey = DeviceKey.publicKey()),
        )
        if (r !is ApiResult.Ok) {
            if (r is ApiResult.Problem) {
                refused(r)
                return
            }
            ui.update { it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.BIO_PROMPT.wireframeId)) }
            return
        }

        // The binding stores the enabled value the server returned, not the true that was
        // requested.
        binding.setBiometric(r.value.enabled)
        recognised()
        back()
    }

    /**
     * Shows the recognised state for [RECOGNISED_MS].
     */
    private suspend fun recognised() {
        // busy is cleared, but the RECOGNISED step still blocks touches in touch during the delay
        // and afterwards.
        ui.update { it.copy(step = BioStep.RECOGNISED, busy = false) }
        delay(RECOGNISED_MS)
    }

    /**
     * Handles a refused request, classified on the problem code first and the
     * status second.
     */
    private suspend fun refused(r: ApiResult.Problem) {
        // The problem code is matched first. Only an unmatched code falls through to the status
        // checks.
        when (r.code) {
            /** The key was invalidated: biometrics are turned off for this binding. */
            "biometric-invalidated" -> {
                binding.setBiometric(false)
                ui.update { it.copy(busy = false) }
                open(ScreenId.BIO_INVALIDATED)
            }

            /** Passcode locked: the problem is handed on to the locked screen. */
            "passcode-locked" -> {
                // The problem itself is put into graph.drafts before PIN_LOCKED opens.
                graph.drafts.put(r)
                ui.update { it.copy(busy = false) }
                open(ScreenId.PIN_LOCKED)
            }

            else -> {
                val shown = ScreenStates.of(r, ScreenId.BIO_PROMPT.wireframeId)
                // A failure is counted only for a 4xx status whose mapped state is not SignIn,
                // AskOwner or Wait. Example: with maxTries 3, a returned count of 3 gives OFF and
                // 2 gives NOT_RECOGNISED. A 500 status, or a 401 that maps to SignIn, falls to the
                // error display below.
                if (r.status in CLIENT_ERRORS && shown !is ScreenState.SignIn
                    && shown !is ScreenState.AskOwner && shown !is ScreenState.Wait
                ) {
                    /**
                     * **Not recognised** — the failure is counted, and the prompt
                     * turns off once it reaches maxTries.
                     */
                    val failures = binding.noteBiometricFailure()
                    // This reads the limit stored by load, which may still be null if load has not
                    // finished.
                    val limit = ui.value.maxTries
                    ui.update {
                        it.copy(
                            step = if (limit != null && failures >= limit) BioStep.OFF else BioStep.NOT_RECOGNISED,
                            busy = false,
                        )
                    }
                    return
                }

                // A SignIn mapping is replaced with an Error carrying the problem's traceId; every
                // other state is shown as mapped.
                ui.update {
                    it.copy(
                        busy = false,
                        failure = if (shown is ScreenState.SignIn) ScreenState.Error(r.problem.traceId) else shown,
                    )
                }
            }
        }
    }

    /**
     * These are the timing and status constants used by recognised and refused.
     */
    private companion object {
        /** How long the recognised state stays on screen. */
        const val RECOGNISED_MS = 450L

        /** Statuses counted as a failed recognition. */
        val CLIENT_ERRORS = 400..499
    }
}

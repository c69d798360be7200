/*
 * Drives the returning-user unlock screen. load reads the bound device record and the app config,
 * applies any launch gate, and publishes a Ready UI that carries biometric and lock limits.
 * onEvent routes keypad, hosted and navigation events. The passcode digits live in a private
 * buffer, and only their count reaches the UI. The sixth digit calls submit, which creates a
 * passcode session and then either hands the result to UnlockFlow or routes the refusal by its
 * problem code. Key handling is ignored until the state is Ready and while signingIn is set.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.AuthCreateSessionRequest
import com.ixnevel.merchant.core.net.gen.AuthCreateSessionRequestMethod
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.launch.splash.LaunchGate
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginReturningViewModel(
    graph: AppGraph,
    private val binding: DeviceBinding,
) : ScreenViewModel(graph) {

    /**
     * Once set, it stays true for the life of the view model, so a Retry reload does not reopen
     * the optional-update screen.
     */
    private var optionalUpdateOffered = false

    private val ui = MutableStateFlow<Loadable<LoginReturningUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<LoginReturningUi>> = ui.asStateFlow()

    /**
     * Holds the actual passcode characters; the published state only gets digits.length, so the
     * entered passcode never appears in the UI state.
     */
    private val digits = StringBuilder()

    override fun load() {
        // A reload after a successful load keeps the Ready content on screen instead of switching
        // back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val who = binding.read()
            when (val r = graph.container.app.getConfig(AppPlatform.Android, "0.1.0", graph.apiLanguage)) {
                is ApiResult.Ok -> {
                    val forced = LaunchGate.destination(r.value, "0.1.0", graph.now())
                    // Any gate other than the optional update replaces the whole flow.
                    if (forced != null && forced != ScreenId.UPDATE_OPTIONAL) {
                        // The return skips building the UI, because restart replaces this screen.
                        restart(forced); return@launch
                    }
                    // The optional update is offered only once per view model.
                    if (forced != null && !optionalUpdateOffered) {
                        optionalUpdateOffered = true
                        open(forced)
                    }
                    val security = r.value.security
                    // Every successful load discards any partial entry, so the dot count below
                    // starts at zero.
                    digits.setLength(0)
                    // lockMinutes uses integer division, so a 90-second lock shows as 1
                    // minute and a 30-second lock shows as 0.
                    ui.value = Loadable.Ready(
                        LoginReturningUi(
                            firstName = who.firstName,
                            shopName = who.shopName,
                            // Biometric is locked once the failures reach the configured limit.
                            fingerprint = who.biometricEnabled && who.bioFailures < security.biometricMaxTries,
                            fingerprintLocked = who.biometricEnabled && who.bioFailures >= security.biometricMaxTries,
                            fingerprintTries = security.biometricMaxTries,
                            lockMinutes = security.passcodeLockSec / SECONDS_PER_MINUTE,
                        ),
                    )
                }
                // Maintenance and server faults without a retry hint get their own screens.
                is ApiResult.Problem -> when {
                    r.code == "maintenance" -> open(ScreenId.MAINTENANCE)
                    // A 503 that carries a retryAfterSeconds hint falls through to the inline
                    // failure, while a 500 with no hint opens the server error screen.
                    r.status >= SERVER_FAULT && r.retryAfterSeconds == null ->
                        open(ScreenId.SERVER_ERROR)
                    else -> ui.value = r.asFailure(ScreenId.LOGIN_RETURNING)
                }
                else -> ui.value = r.asFailure(ScreenId.LOGIN_RETURNING)
            }
        }
    }

    /**
     * Applies change only to a Ready state and leaves Loading or a failure untouched, so key
     * events after a failed load have no visible effect.
     */
    private fun ready(change: (LoginReturningUi) -> LoginReturningUi) =
        ui.update { if (it is Loadable.Ready) Loadable.Ready(change(it.value)) else it }

    fun onEvent(e: LoginReturningEvent) {
        when (e) {
            is LoginReturningEvent.Digit -> digit(e.key)
            LoginReturningEvent.Delete -> delete()
            LoginReturningEvent.Fingerprint -> open(ScreenId.BIO_PROMPT)
            LoginReturningEvent.Forgot -> open(ScreenId.PIN_FORGOT)
            LoginReturningEvent.SwitchAccount -> switchAccount()
            LoginReturningEvent.Retry -> load()
            is LoginReturningEvent.Hosted -> hosted(e.action)
        }
    }

    private fun hosted(action: String) {
        // singleOrNull returns null for "digit:" or "digit:12", so those payloads are dropped, and
        // a single non-digit character is rejected later by digit; unknown actions do nothing.
        when {
            // Retry clears the entry together with the last failure.
            action == "retry" -> { digits.setLength(0); ready { it.copy(typed = 0, wrong = null, triesLeft = null, failure = null) } }
            action == "forgot" -> open(ScreenId.PIN_FORGOT)
            action == "choose_another" -> open(ScreenId.PIN_CREATE)
            action == "delete" -> delete()
            // The key travels in the action itself.
            action.startsWith("digit:") -> action.removePrefix("digit:").singleOrNull()?.let(::digit)
            else -> Unit
        }
    }

    /** Forgets the bound device, drops any signup draft and returns to the welcome screen. */
    private fun switchAccount() {
        // The steps run in sequence in one coroutine, so the welcome screen opens only after the
        // binding is forgotten and the signup draft is cleared.
        viewModelScope.launch {
            binding.forget()
            graph.drafts.clear(AuthSignupFlow::class)
            open(ScreenId.WELCOME)
        }
    }

    private fun delete() {
        val u = (ui.value as? Loadable.Ready)?.value ?: return
        // No deletion happens while a sign-in is in flight or when the buffer is empty; setting
        // state to null clears a shown error as soon as the user edits.
        if (u.signingIn || digits.isEmpty()) return
        digits.setLength(digits.length - 1)
        ready { it.copy(typed = digits.length, failure = null) }
    }

    private fun digit(key: Char) {
        val u = (ui.value as? Loadable.Ready)?.value ?: return
        // Keys outside 0–9 and any key after six digits are ignored; for example, after 12345, a 6
        // is appended and the entry submits at once.
        if (u.signingIn || key !in '0'..'9' || digits.length >= PASSCODE_DIGITS) return
        digits.append(key)
        ready { it.copy(typed = digits.length, failure = null) }
        // The sixth digit submits.
        if (digits.length == PASSCODE_DIGITS) submit()
    }

    private fun submit() {
        val passcode = digits.toString()
        // The buffer is emptied right away and the passcode is kept only in the local val, while
        // the UI still shows six dots during the request.
        digits.setLength(0)
        ready { it.copy(typed = 6, signingIn = true, wrong = null, failure = null) }
        viewModelScope.launch {
            val who = binding.read()
            // The bound device id is preferred and the install id is the fallback; if neither
            // exists, the entry resets with a "no-device" error and no request is sent.
            val deviceId = who.deviceId ?: graph.device?.authDevice()?.installId
            if (deviceId == null) {
                ready { it.copy(typed = 0, signingIn = false, failure = ScreenState.Error("no-device")) }
                return@launch
            }
            val r = graph.container.auth.createSession(
                AuthCreateSessionRequest(
                    deviceId = deviceId,
                    method = AuthCreateSessionRequestMethod.Passcode,
                    passcode = passcode,
                ),
            )
            // Results that are neither Ok nor Problem reset the entry and show the state that
            // ScreenStates derives for this screen.
            when (r) {
                is ApiResult.Ok -> {
                    // UnlockFlow.complete returns the screens to show next. The first one replaces
                    // the flow through restart, and the rest are opened on top in order. An empty
                    // list leaves navigation as it is.
                    val kept = UnlockFlow.complete(graph, binding, r.value)
                    kept.firstOrNull()?.let { restart(it) }
                    kept.drop(1).forEach { open(it) }
                }
                is ApiResult.Problem -> refused(r)
                else -> ready {
                    it.copy(
                        typed = 0,
                        signingIn = false,
                        failure = ScreenStates.of(r, ScreenId.LOGIN_RETURNING.wireframeId),
                    )
                }
            }
        }
    }

    /** Routes a refused unlock by its problem code. */
    private suspend fun refused(r: ApiResult.Problem) {
        when (r.code) {
            "wrong-passcode" -> ready {
                // The problem stays on screen together with the tries left, which are read from
                // its triesLeft extension.
                it.copy(typed = 0, signingIn = false, wrong = r, triesLeft = r.intExtension("triesLeft"))
            }
            "passcode-locked" -> {
                // The lock screen reads the problem from the drafts.
                graph.drafts.put(r)
                // The entry is reset before leaving, so the keypad is usable again if the user
                // comes back from the lock screen.
                ready { it.copy(typed = 0, signingIn = false) }
                open(ScreenId.PIN_LOCKED)
            }
            // The fingerprint is no longer accepted; turn it off locally.
            "biometric-invalidated" -> {
                binding.setBiometric(false)
                ready { it.copy(typed = 0, signingIn = false, fingerprint = false, fingerprintLocked = false) }
                open(ScreenId.BIO_INVALIDATED)
            }
            // The device binding is not recognised: start over from the mobile number.
            "new-device", "device-not-bound" -> {
                graph.drafts.clear(AuthSignupFlow::class)
                ready { it.copy(typed = 0, signingIn = false) }
                open(ScreenId.MOBILE)
            }
            "maintenance" -> open(ScreenId.MAINTENANCE)
            // The signed-out screen reads why from the problem in the drafts.
            "session-revoked" -> { graph.drafts.put(r); open(ScreenId.SIGNED_OUT_REMOTE) }
            else -> {
                // Other failures stay on this screen; a sign-in state is shown as an error instead.
                val shown = ScreenStates.of(r, ScreenId.LOGIN_RETURNING.wireframeId)
                // A SignIn state would point away from this screen, so it is replaced by an error
                // that carries the problem's traceId.
                val failure = if (shown is ScreenState.SignIn) ScreenState.Error(r.problem.traceId) else shown
                ready {
                    it.copy(
                        typed = 0,
                        signingIn = false,
                        failure = failure,
                    )
                }
            }
        }
    }

    /**
     * SERVER_FAULT is the lowest status treated as a server fault, and SECONDS_PER_MINUTE converts
     * passcodeLockSec into minutes.
     */
    private companion object {
        const val SERVER_FAULT = 500
        const val SECONDS_PER_MINUTE = 60
    }
}

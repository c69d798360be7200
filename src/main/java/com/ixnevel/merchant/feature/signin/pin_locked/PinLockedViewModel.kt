/*
 * Loads the app config and the lockout end carried by a stored passcode-locked problem, then
 * publishes a Ready state with the attempt limit, the lock length and whether trying again is
 * allowed. load starts a coroutine that fills the shared ui flow. If the lock is still running,
 * that coroutine sleeps until the lock ends and then turns canTryAgain on. onEvent maps user
 * actions to navigation, and switching account first forgets the device binding and clears the
 * signup draft.
 */
package com.ixnevel.merchant.feature.signin.pin_locked

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** PIN Locked: shows the lockout and enables trying again once it has ended. */
class PinLockedViewModel(
    graph: AppGraph,
    private val binding: DeviceBinding,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<PinLockedUi>>(Loadable.Loading)
    val state = ui.asStateFlow()

    override fun load() {
        // On retry, an existing Ready screen stays visible rather than falling back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            when (val r = graph.container.app.getConfig(
                AppPlatform.Android, "0.1.0", graph.apiLanguage,
            )) {
                is ApiResult.Ok -> {
                    val until = lockEnd()
                    // With no known lock end the user may try again at once; otherwise only once
                    // now is at or after that instant.
                    val unlocked = until?.let { !graph.now().isBefore(it) } ?: true
                    // lockMinutes uses integer division, so a 90-second lock shows as 1 minute.
                    ui.value = Loadable.Ready(
                        PinLockedUi(
                            maxTries = r.value.security.passcodeMaxTries,
                            lockMinutes = r.value.security.passcodeLockSec / SECONDS_PER_MINUTE,
                            retryAt = until?.toString()?.let { LockText.karachiClock(it) },
                            open = unlocked,
                        ),
                    )
                    // After the delay, open is set only if the state is still Ready, so a
                    // failure published meanwhile is kept.
                    if (until != null && graph.now().isBefore(until)) {
                        // Wait out the lockout, then allow trying again.
                        delay(Duration.between(graph.now(), until).toMillis())
                        (ui.value as? Loadable.Ready)?.let { ready ->
                            ui.value = Loadable.Ready(ready.value.copy(open = true))
                        }
                    }
                }
                else -> ui.value = r.asFailure(ScreenId.PIN_LOCKED)
            }
        }
    }

    /** `lockedUntil` from the carried `passcode-locked` extension. */
    private fun lockEnd(): Instant? =
        graph.drafts.get(ApiResult.Problem::class)
            ?.takeIf { it.code == "passcode-locked" }
            ?.let {
                // An absent or unparsable lockedUntil gives null, which load treats as not locked.
                try {
                    it.textExtension("lockedUntil")?.let(Instant::parse)
                } catch (e: DateTimeParseException) {
                    null
                }
            }

    fun onEvent(e: PinLockedEvent) {
        when (e) {
            PinLockedEvent.Reset -> open(ScreenId.PIN_FORGOT)
            PinLockedEvent.TryAgain -> restart(ScreenId.LOGIN_RETURNING)
            // Runs in a coroutine that forgets the binding and clears the draft before opening
            // WELCOME.
            PinLockedEvent.SwitchAccount -> viewModelScope.launch {
                binding.forget()
                graph.drafts.clear(AuthSignupFlow::class)
                open(ScreenId.WELCOME)
            }
            PinLockedEvent.Retry -> load()
        }
    }

    private companion object {
        /**
         * Converts the config's passcodeLockSec into whole minutes.
         */
        const val SECONDS_PER_MINUTE = 60
    }
}

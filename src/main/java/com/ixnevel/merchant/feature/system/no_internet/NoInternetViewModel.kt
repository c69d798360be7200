/*
 * Drives the offline screen. UI events arrive at onEvent, which starts a reconnect coroutine,
 * notes a pending Settings trip, signs in again or routes home. While the reconnect coroutine
 * runs, it is the only code writing the state flow. Its Job is kept in attempt, so overlapping
 * requests are ignored and BackToHome can stop it. Every exit from the screen resets the state
 * before calling restart.
 */
package com.ixnevel.merchant.feature.system.no_internet

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.getHomeOrStart
import com.ixnevel.merchant.feature.system.kit.readLaunchConfig
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 📵 **No internet** — the offline screen.
 *
 * [tryAgain] runs the reconnect loop: a countdown of [seconds] steps, then a single launch-config read that decides where to go.
 * [tick] takes the delay so a test can step the countdown instantly; production waits a real second.
 *
 * A single [readLaunchConfig] probe at the end of the countdown distinguishes an *offline outcome* from a *failure*. Still-no-internet
 * (or an unknown result) is expected here — it sets [NoInternetUi.stillOffline] and keeps the offline copy showing. An Ok or Problem
 * result restarts at Splash. Anything else lands on the wireframe-reserved failure state via the mapper. [NoInternetEvent.BackToHome]
 * cancels any in-flight countdown before routing, so a closing reconnect can't navigate over a later screen.
 */
class NoInternetViewModel(
    graph: AppGraph,
    private val tick: suspend () -> Unit = { delay(Duration.ofSeconds(1).toMillis()) },
    private val seconds: Int = RECONNECT_SECONDS,
) : ScreenViewModel(graph) {

    // Private mutable source for the screen; callers only see the read-only view below.
    private val ui = MutableStateFlow(NoInternetUi())
    val state: StateFlow<NoInternetUi> = ui.asStateFlow()

    // Null until the first tryAgain and not cleared when the coroutine completes, so only isActive
    // decides whether a new reconnect may start.
    private var attempt: kotlinx.coroutines.Job? = null

    /** True while the device has handed control to system Settings, so we auto-retry once it is resumed. */
    private var awaitingReturn: Boolean = false

    fun onEvent(e: NoInternetEvent) {
        when (e) {
            NoInternetEvent.Retry,
            NoInternetEvent.TryAgain,
            -> tryAgain()
            // Only sets the flag; no check runs here, it waits for the later Resumed event.
            NoInternetEvent.OpenSettings -> awaitingReturn = true
            NoInternetEvent.Resumed -> {
                // The user hit "Open settings" and has now come back — they may well have enabled Wi-Fi. Check straight away rather
                // than making them also find the retry button.
                if (awaitingReturn) {
                    // Cleared before retrying, so a later resume without another Settings trip
                    // does not trigger a second check.
                    awaitingReturn = false
                    tryAgain()
                }
            }
            NoInternetEvent.SignIn -> signInAgain()
            NoInternetEvent.BackToHome -> {
                // Stops the countdown before it reaches readLaunchConfig, so its result can no
                // longer call restart after this route.
                attempt?.cancel()
                ui.value = NoInternetUi() // drop any mid-countdown progress before replacing this screen
                restart(getHomeOrStart(graph))
            }
        }
    }

    private fun tryAgain() {
        // A Retry, TryAgain or Resumed that arrives mid-countdown is dropped rather than
        // restarting the count.
        if (attempt?.isActive == true) return // a reconnect is already running
        attempt = viewModelScope.launch {
            ui.value = NoInternetUi(reconnecting = true, secondsLeft = seconds)
            // With seconds = 5, remaining runs 0 to 4, so secondsLeft shows 5, 4, 3, 2, 1, each
            // followed by one tick, and never 0 before the read; with seconds = 0 the loop is
            // skipped and the read happens at once.
            repeat(seconds) { remaining ->
                ui.update { it.copy(secondsLeft = seconds - remaining) }
                tick()
            }
            // The countdown finished: see whether the connection is actually back. No internet (or an unknown result) is the expected
            // outcome while offline, not an error — keep showing the offline copy.
            val result = graph.readLaunchConfig()
            // The else branch catches every other ApiResult kind and maps it to a screen-state
            // tagged with this screen's wireframe id.
            when (result) {
                is ApiResult.Offline,
                is ApiResult.Unknown,
                -> ui.value = NoInternetUi(stillOffline = true)
                // Reachable again → remount fresh from Splash.
                is ApiResult.Ok,
                is ApiResult.Problem,
                -> {
                    // Reset first, so the reconnecting flag is already cleared when the screen is
                    // replaced.
                    ui.value = NoInternetUi()
                    restart(ScreenId.SPLASH)
                }
                else -> ui.value = NoInternetUi(failure = ScreenStates.of(result, ScreenId.NO_INTERNET.wireframeId))
            }
        }
    }

    companion object {
        /**
         * Number of ticks in a countdown; production ticks one second each, so a reconnect waits
         * about five seconds before probing.
         */
        const val RECONNECT_SECONDS = 5
    }
}

/*
 * Builds the notice shown after a sign-in on a new device and routes the user's choices from it.
 * load() starts a coroutine that reads the completed auth-flow draft, may fetch a security
 * overview and reads a config duration. It merges them into one Loadable that the UI observes
 * through state, or ends in a failure state. onEvent sends Retry back through load(). GoHome
 * removes the draft before restarting at Home, so its data is no longer available after that.
 */
package com.ixnevel.merchant.feature.signin.signin_new_device

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.gen.AuthFlowCompleted
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.SecurityOverview
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * SIGNIN_NEW_DEVICE: shown after signing in on a new device, before routing to Home.
 *
 * Reads the completed auth flow draft ([AuthFlowCompleted]), the security overview (when
 * permitted) for the device label and payout hold, and the `payout.pauseAfterNewDevice`
 * config value.
 */
class SigninNewDeviceViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<SigninNewDeviceUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<SigninNewDeviceUi>> = ui.asStateFlow()

    override fun load() {
        // Content that is already Ready stays visible while a reload runs. Only the first load or
        // a failed state is reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val completed = graph.drafts.get(AuthFlowCompleted::class)

            // The overview is requested only when the session's permissions allow that operation.
            // Otherwise it stays null, and the screen relies on the draft and on local device
            // data.
            val overview: ApiResult<SecurityOverview>? =
                if (Permissions.can(graph.session.net, Operations.securityGetOverview))
                    graph.container.security.getOverview() else null
            // A request that was made and did not return Ok ends the load as a failure. A request
            // that was skipped (null) does not.
            if (overview != null && overview !is ApiResult.Ok) {
                ui.value = overview.asFailure(ScreenId.SIGNIN_NEW_DEVICE); return@launch
            }
            val o = (overview as? ApiResult.Ok)?.value

            // The device model comes from the overview first, then from the local auth device, and
            // is an empty string if neither has one.
            val settingName = (o?.devicesSummary?.thisDevice?.model
                ?: graph.device?.authDevice()?.model ?: "")
            // The hold date from the completed flow wins. The overview's hold counts only while
            // its active flag is true.
            val payoutHoldUntil = completed?.payoutHold?.until
                ?: o?.payoutHold?.takeIf { it.active }?.endsAt
            val pause = pauseHours()

            // Pause hours are shown only when there is a hold date, while pauseSample
            // defaults to false when no pause could be read.
            ui.value = Loadable.Ready(
                SigninNewDeviceUi(
                    model = settingName,
                    holdUntil = payoutHoldUntil,
                    pauseHours = if (payoutHoldUntil != null) pause?.first else null,
                    pauseSample = pause?.second ?: false,
                    alerts = completed?.alertSent?.let { SentAlerts(it.sms, it.email) },
                ),
            )
        }
    }

    /** Hours from `payout.pauseAfterNewDevice` paired with `!confirmed`.
     *  null when there is no config, the value is not set, or its duration can't be read. */
    private fun pauseHours(): Pair<Int, Boolean>? {
        val cfg = graph.config ?: return null
        val v = cfg.value(PAUSE_KEY) ?: return null
        if (v.isNotSet) return null
        val hours = try {
            // toHours truncates, so 5,400,000 ms (90 minutes) becomes 1 hour.
            TimeUnit.MILLISECONDS.toHours(cfg.durationMs(PAUSE_KEY)).toInt()
        } catch (e: Throwable) { return null }  // malformed value: render no pause line
        // The second component is true when the config value is not confirmed.
        return hours to !v.confirmed
    }

    fun onEvent(e: SigninNewDeviceEvent) = when (e) {
        SigninNewDeviceEvent.SignIn -> signInAgain()
        // The draft is cleared before the restart, so a later load() sees no completed flow.
        SigninNewDeviceEvent.GoHome -> { graph.drafts.clear(AuthFlowCompleted::class); restart(ScreenId.HOME) }
        SigninNewDeviceEvent.Retry -> load()
    }

    private companion object {
        const val PAUSE_KEY = "payout.pauseAfterNewDevice"
    }
}

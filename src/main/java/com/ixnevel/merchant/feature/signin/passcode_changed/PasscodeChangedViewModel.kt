/*
 * Builds the passcode-changed screen state from two stored drafts, an AuthPasscodeChanged event
 * and an AuthFlowCompleted result, and exposes it as a read-only StateFlow. load reads both drafts
 * inside viewModelScope. It works out whether a reset payout hold is pending. Only when the draft
 * has no change time does it fetch one from the security overview, and then publishes Ready.
 * onEvent sends Retry back into load, while GoHome clears both drafts before restarting at home.
 */
package com.ixnevel.merchant.feature.signin.passcode_changed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.gen.AuthFlowCompleted
import com.ixnevel.merchant.core.net.gen.AuthFlowCompletedPayoutHoldReason
import com.ixnevel.merchant.core.net.gen.AuthPasscodeChanged
import com.ixnevel.merchant.core.net.gen.AuthPasscodeChangedAlertSentToItem
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PasscodeChangedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Private mutable source for state; only load writes it, and the screen observes the read-only
     * view below.
     */
    private val ui = MutableStateFlow<Loadable<PasscodeChangedUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<PasscodeChangedUi>> = ui.asStateFlow()

    override fun load() {
        // An already shown Ready state stays on screen during a reload, so Retry or a repeated
        // load does not flash the loading view; any other state goes back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val changed = graph.drafts.get(AuthPasscodeChanged::class)
            val completed = graph.drafts.get(AuthFlowCompleted::class)

            val reason = completed?.payoutHold?.reason
            // A missing draft, hold or reason gives false, since null never equals Reset.
            val resetPending = reason == AuthFlowCompletedPayoutHoldReason.Reset

            var changedAt: String? = changed?.changedAt
            // The overview call happens only when the draft lacks a time and the session's
            // permissions allow it; otherwise changedAt stays null and the screen is still built.
            if (changedAt == null && Permissions.can(graph.session.net, Operations.securityGetOverview)) {
                val overview = graph.container.security.getOverview()
                // Any non-Ok result replaces the state with this screen's failure and stops, so no
                // Ready is published; Retry runs load again.
                if (overview !is ApiResult.Ok) {
                    ui.value = overview.asFailure(ScreenId.PASSCODE_CHANGED)
                    return@launch
                }
                changedAt = overview.value.lastPasscodeChangeAt
            }

            ui.value = Loadable.Ready(
                PasscodeChangedUi(
                    reset = resetPending,
                    changedAt = changedAt,
                    alertTo = alertTo(changed, completed),
                ),
            )
        }
    }

    /** The alert destination from the changed event, or from the completed flow's alert flags. */
    private fun alertTo(
        changed: AuthPasscodeChanged?,
        completed: AuthFlowCompleted?,
    ): AlertTo? {
        // The changed draft wins whenever present, even with an empty list, so the completed flags
        // are then ignored. Example: alertSentTo holding only Email gives (false, true), which
        // maps to EMAIL.
        val (mobile, email) = when {
            changed != null -> changed.alertSentTo.let {
                it.contains(AuthPasscodeChangedAlertSentToItem.Mobile) to
                    it.contains(AuthPasscodeChangedAlertSentToItem.Email)
            }
            completed != null -> completed.alertSent.sms to completed.alertSent.email
            else -> return null
        }
        // Neither flag set yields null, the same as having no drafts at all.
        return when {
            mobile && email -> AlertTo.BOTH
            mobile -> AlertTo.MOBILE
            email -> AlertTo.EMAIL
            else -> null
        }
    }

    fun onEvent(e: PasscodeChangedEvent) {
        when (e) {
            PasscodeChangedEvent.Retry -> load()
            PasscodeChangedEvent.SignIn -> signInAgain()
            PasscodeChangedEvent.GoHome -> {
                // Both drafts are cleared before the restart so a later load cannot pick up this
                // flow's data.
                graph.drafts.clear(AuthPasscodeChanged::class)
                graph.drafts.clear(AuthFlowCompleted::class)
                restart(ScreenId.HOME)
            }
        }
    }
}

/*
 * Shows why the merchant was signed out remotely. The view model derives its state once, at
 * construction, from the stored session-revoked problem and a payout-pause config value. Events
 * either clear the sign-up and problem drafts and open mobile entry, or open help.
 */
package com.ixnevel.merchant.feature.system.signed_out_remote

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import java.time.Duration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonPrimitive

class SignedOutRemoteViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(board())
    val state: StateFlow<SignedOutRemoteUi> = ui.asStateFlow()

    private fun board(): SignedOutRemoteUi {
        // Any other problem code, or no stored problem, leaves the reason at AnotherPhone.
        val why = graph.drafts[ApiResult.Problem::class]?.takeIf { it.code == SESSION_REVOKED }
        val reason = when (why?.textExtension("reason")) {
            "account_secured" -> SignOutReason.AccountSecured
            "owner_signout" -> SignOutReason.OwnerSignedOut
            else -> SignOutReason.AnotherPhone
        }
        val config = graph.config
        val pause = config?.value(PAUSE_KEY)
        // Pause hours are truncated, so 90 minutes gives 1; owner sign-outs, unset values and
        // unparsable text give null.
        return SignedOutRemoteUi(
            reason = reason,
            at = graph.now(),
            payoutPauseHours = pause?.takeIf { reason != SignOutReason.OwnerSignedOut && !it.isNotSet }?.value?.let { e ->
                (e as? JsonPrimitive)?.content?.let { runCatching { Duration.ofMillis(Durations.ms(it)).toHours().toInt() }.getOrNull() }
            },
            pauseIsSample = pause != null && !pause.confirmed,
        )
    }

    fun onEvent(e: SignedOutRemoteEvent) = when (e) {
        SignedOutRemoteEvent.LogInAgain -> {
            // Clearing both drafts keeps a later login from reusing this revocation or a
            // half-finished sign-up.
            graph.drafts.clear(AuthSignupFlow::class)
            graph.drafts.clear(ApiResult.Problem::class)
            open(ScreenId.MOBILE)
        }
        SignedOutRemoteEvent.NotMe -> open(ScreenId.SET_HELP)
    }

    private companion object {
        const val SESSION_REVOKED = "session-revoked"
        const val PAUSE_KEY = "payout.pauseAfterNewDevice"
    }
}

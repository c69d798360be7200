/*
 * Builds the contact-changed screen state and runs the "secure my account" action. load() reads
 * two drafts to decide which contact changed, fetches the profile and then the security overview,
 * and publishes one ContactView through the state flow. onEvent sends screen actions to
 * navigation, toggles the confirm prompt, retries, or calls secure(). secure() shares the busy
 * flag and the idempotency key across attempts, and its result either becomes a draft plus
 * navigation or an error on the state.
 */
package com.ixnevel.merchant.feature.security.contact_changed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthFlowVerified
import com.ixnevel.merchant.core.net.gen.MeContactChangeFlow
import com.ixnevel.merchant.core.net.gen.MeContactChangeFlowFlowType
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequest
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequestReason
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequestSource
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Contact Changed. Resolves which contact moved from the auth flow's
 * verification or, for a persisted draft, `MeContactChangeFlow`, then
 * loads the profile and the security overview for the two masked values and
 * any active payout hold. Securing the account hands its result to the
 * Account Secured screen.
 */
class ContactChangedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(ContactChangedUi())
    val state: StateFlow<ContactChangedUi> = ui.asStateFlow()

    /** Idempotency key, minted lazily and reused until the request gets a definite answer. */
    private var key: String? = null

    override fun load() {
        // A reload such as Retry keeps an already Ready view on screen rather than flashing
        // Loading; only a first or failed load shows Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val verified = graph.drafts.get<AuthFlowVerified>()?.contactCommitted
            val draft = graph.drafts.get<MeContactChangeFlow>()

            // The verify carries the channel; the persisted flow does not, but
            // its `flow_type` names the leg being changed.
            val kind = when {
                // A committed verification outranks the draft, and any channel other than Email
                // counts as Mobile.
                verified != null -> if (verified.channel == AuthChannel.Email) ContactKind.Email else ContactKind.Mobile
                draft?.flowType == MeContactChangeFlowFlowType.ContactEmail -> ContactKind.Email
                draft?.flowType == MeContactChangeFlowFlowType.ContactMobile -> ContactKind.Mobile
                else -> ContactKind.Either
            }

            val me = graph.container.me.getMe()
            // If the profile fails, the whole load fails and the overview is never requested.
            if (me !is ApiResult.Ok) {
                ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(me, ScreenId.CONTACT_CHANGED.wireframeId))) }
                return@launch
            }
            val overview = graph.container.security.getOverview()
            // If the overview fails or its hold is inactive, hold is null; the screen still loads,
            // just without that hold.
            val hold = (overview as? ApiResult.Ok)?.value?.payoutHold?.takeIf { it.active }

            val user = me.value.user
            // The verification's masked value comes first; otherwise the profile's value for the
            // changed leg is used, so Mobile gives user.mobileMasked and Either gives null.
            val newMasked = verified?.maskedValue
                ?: when (kind) {
                    ContactKind.Mobile -> user.mobileMasked
                    ContactKind.Email -> user.emailMasked
                    ContactKind.Either -> null
                }
            // This is always the opposite leg: a Mobile change yields emailMasked, an Email change
            // yields mobileMasked, and Either yields nothing.
            val toldMasked = when (kind) {
                ContactKind.Mobile -> user.emailMasked
                ContactKind.Email -> user.mobileMasked
                ContactKind.Either -> null
            }

            // The hold end prefers the verification's payoutHoldUntil over the overview hold's
            // endsAt, while the hours come only from the draft and stay null without one.
            ui.update { it.copy(loaded = Loadable.Ready(ContactView(kind, newMasked, toldMasked, verified?.payoutHoldUntil ?: hold?.endsAt, draft?.payoutPauseHours))) }
        }
    }

    fun onEvent(e: ContactChangedEvent) {
        when (e) {
            ContactChangedEvent.Home -> restart(ScreenId.HOME)
            ContactChangedEvent.SignIn -> signInAgain()
            ContactChangedEvent.Profile -> open(
                // Settings only when the route gate lets the session's role in;
                // otherwise home.
                if (RouteGate.allowed(ScreenId.SETTINGS.wireframeId, graph.session.role)) ScreenId.SETTINGS else ScreenId.HOME,
            )
            ContactChangedEvent.SecureAsk -> ui.update { it.copy(askingSecure = true, error = null) }
            ContactChangedEvent.SecureCancel -> ui.update { it.copy(askingSecure = false) }
            ContactChangedEvent.SecureConfirm -> secure()
            // The error is cleared here because load() never resets it.
            ContactChangedEvent.Retry -> { ui.update { it.copy(error = null) }; load() }
        }
    }

    /** Secures the account under one idempotency key; on success the response
     *  is stored as a draft for the Account Secured screen. */
    private fun secure() {
        // While a request is in flight, further confirms return at once, so a double tap sends
        // only one request.
        if (ui.value.busy) return
        val k = key ?: UUID.randomUUID().toString().also { key = it }
        // The prompt is closed and any old error is cleared before the request starts.
        ui.update { it.copy(busy = true, askingSecure = false, error = null) }
        viewModelScope.launch {
            when (val r = graph.container.security.secureAccount(
                k, SecuritySecureRequest(null, SecuritySecureRequestReason.NotMe, SecuritySecureRequestSource.ContactChanged),
            )) {
                is ApiResult.Ok -> {
                    // Ok and Problem are definite answers, so the key is dropped and the next
                    // attempt mints a fresh one; any other result keeps the key, so a later
                    // confirm resends the same one.
                    key = null
                    // The response is stored before navigating, so the Account Secured screen can
                    // already read it when it opens.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.ACCOUNT_SECURED)
                }
                is ApiResult.Problem -> {
                    key = null
                    ui.update { it.copy(busy = false, error = ScreenStates.of(r, ScreenId.CONTACT_CHANGED.wireframeId)) }
                }
                else -> ui.update { it.copy(busy = false, error = ScreenStates.of(r, ScreenId.CONTACT_CHANGED.wireframeId)) }
            }
        }
    }
}

/*
 * Runs the business settings screen, where the owner edits the trading name and receipt support
 * line. All screen state sits in one MutableStateFlow exposed read-only as state, and every event
 * and network reply rewrites it through update. load fetches the profile and, on first success,
 * fills the edit fields from it. save and connect both need a Ready profile, and they work from
 * its version and FBR state.
 */
package com.ixnevel.merchant.feature.settings.set_business

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MerchantConnectFbrRequest
import com.ixnevel.merchant.core.net.gen.MerchantFbrPosState
import com.ixnevel.merchant.core.net.gen.MerchantUpdateBusinessProfileRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.WriteKey
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SetBusinessViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    // Only the trading name and the receipt support line are editable here;
    // a save sends just the ones that differ from the loaded profile.
    private val ui = MutableStateFlow<SetBusinessUi>(SetBusinessUi(profile = Loadable.Loading))
    val state: StateFlow<SetBusinessUi> = ui.asStateFlow()

    /**
     * A single key holder serves every save. done() runs after Ok and Problem replies but not on
     * the else branch.
     */
    private val saveKey = WriteKey()

    // True while the error on screen came from a failed FBR connect.
    private var retryConnect = false

    override fun load() {
        // A refused screen makes no network call. It shows the AskOwner failure instead.
        if (refuses(graph, ScreenId.SET_BUSINESS)) {
            ui.update { it.copy(profile = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // On a reload of an already Ready profile, the old one stays visible instead of flipping
        // back to Loading.
        if (ui.value.profile !is Loadable.Ready) ui.update { it.copy(profile = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = graph.container.merchant.getBusinessProfile().toLoadable(ScreenId.SET_BUSINESS)
            // A second load must not throw away what the owner has typed.
            ui.update { current ->
                val draft = (loaded as? Loadable.Ready)?.value
                when {
                    // The fields are copied from the server only when the fetch succeeded and
                    // nothing has been edited. A failed fetch only replaces profile.
                    draft == null || current.changed -> current.copy(profile = loaded)
                    else -> current.copy(
                        profile = loaded,
                        tradingName = draft.tradingName,
                        supportLine = draft.receiptSupportLine,
                    )
                }
            }
        }
    }

    fun onEvent(e: SetBusinessEvent) {
        when (e) {
            is SetBusinessEvent.TradingName -> ui.update { it.copy(tradingName = e.text, error = null) }
            is SetBusinessEvent.SupportLine -> ui.update { it.copy(supportLine = e.text, error = null) }
            SetBusinessEvent.Save -> save()
            SetBusinessEvent.ConnectFbr -> connect()
            // Opens the renewal in new-renewal posture.
            SetBusinessEvent.RenewCnic -> open(ScreenId.KYC_CNIC_RENEW, NEW_RENEWAL)
            SetBusinessEvent.Back -> back()
            // Retry repeats the failed connect or save once a profile is loaded, and otherwise
            // repeats the load.
            SetBusinessEvent.Retry -> if (ui.value.profile !is Loadable.Ready) load() else if (retryConnect) connect() else save()
            SetBusinessEvent.SignIn -> signInAgain()
        }
    }

    private fun save() {
        val s = ui.value
        val draft = (s.profile as? Loadable.Ready)?.value ?: return
        if (!s.canSave) return
        // An unchanged field becomes null. For example, if the loaded name is "Ali Traders" and
        // the typed name is the same, tradingName is sent as null and only the support line, if
        // edited, goes out.
        val name = s.tradingName.takeIf { it != draft.tradingName }
        val support = s.supportLine.takeIf { it != draft.receiptSupportLine }
        val body = MerchantUpdateBusinessProfileRequest(
            receiptSupportLine = support,
            tradingName = name,
        )
        // A retry of the same server version and the same words reuses the
        // same idempotency key.
        val key = saveKey.forIntent("${draft.version}|${body.tradingName}|${body.receiptSupportLine}")
        // saving stays true until one of the three reply branches clears it.
        ui.update { it.copy(saving = true, error = null) }
        retryConnect = false
        viewModelScope.launch {
            when (val r = graph.container.merchant.updateBusinessProfile(key, draft.version, body)) {
                is ApiResult.Ok -> {
                    saveKey.done()
                    // The returned profile is stored in graph.drafts before navigating to the
                    // saved screen.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(saving = false) }
                    open(ScreenId.BIZ_SAVED)
                }
                is ApiResult.Problem -> {
                    saveKey.done()
                    ui.update { it.copy(saving = false, error = failureOf(r, ScreenId.SET_BUSINESS)) }
                    // Somebody else saved first: fetch the newer record.
                    if (r.code == "version-conflict") load()
                }
                else ->
                    ui.update { it.copy(saving = false, error = failureOf(r, ScreenId.SET_BUSINESS)) }
            }
        }
    }

    private fun connect() {
        val draft = (ui.value.profile as? Loadable.Ready)?.value ?: return
        // Nothing is sent when FBR is already connected or a connect request is still running.
        if (draft.fbrPos.state == MerchantFbrPosState.Connected) return
        if (ui.value.connecting) return
        ui.update { it.copy(connecting = true, error = null) }
        viewModelScope.launch {
            val r = graph.container.merchant.connectFbrIntegration(MerchantConnectFbrRequest())
            retryConnect = r !is ApiResult.Ok
            ui.update {
                it.copy(
                    connecting = false,
                    error = if (r is ApiResult.Ok) null else failureOf(r, ScreenId.SET_BUSINESS),
                )
            }
            // Reload to pick up the new connection state.
            if (r is ApiResult.Ok) load()
        }
    }

    private companion object {
        /**
         * This is the posture argument that RenewCnic passes when it opens KYC_CNIC_RENEW.
         */
        const val NEW_RENEWAL = "new"
    }
}

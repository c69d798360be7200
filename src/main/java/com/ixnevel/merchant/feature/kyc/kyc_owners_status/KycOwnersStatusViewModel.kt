/*
 * Keeps the owner-status screen state in one flow and updates it from screen events. load fetches
 * the owner list and stores it as a loadable. resend posts an invite and records which owner is in
 * flight. On success it stores the masked destination and reloads the list. On failure it stores a
 * screen-state failure.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owners_status

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycOwnersStatusViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(OwnersStatusUi())
    val state: StateFlow<OwnersStatusUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            val loaded = graph.container.kyc.listOwners()
                .toLoadable(ScreenId.KYC_OWNERS_STATUS)
            // Replaces only loaded, so resending, sentToMasked and failure survive a reload.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: OwnersStatusEvent) {
        when (e) {
            OwnersStatusEvent.Back -> back()
            is OwnersStatusEvent.Resend -> resend(e.ownerId)
            OwnersStatusEvent.Retry -> {
                // The first Retry after a failure only dismisses it. Another Retry then calls
                // load().
                if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            }
            OwnersStatusEvent.SignIn -> signInAgain()
            // Both edit and add-another open the Add-owner flow.
            OwnersStatusEvent.FixNumber,
            OwnersStatusEvent.AddOwner -> open(ScreenId.KYC_OWNER_ADD)
        }
    }

    private fun resend(ownerId: String) {
        // Allows one resend at a time. With resending = "a", Resend("b") is dropped.
        if (ui.value.resending != null) return
        // Clears the previous confirmation and failure before the call, so neither stays visible
        // for this attempt.
        ui.update { it.copy(sentToMasked = null, resending = ownerId, failure = null) }
        viewModelScope.launch {
            // Ok stores the masked destination, ends the in-flight mark and refetches the list.
            // Any other result becomes a failure tagged with this screen's wireframe id.
            when (val r = graph.container.kyc.resendOwnerInvite(ownerId)) {
                is ApiResult.Ok ->
                    ui.update { it.copy(sentToMasked = r.value.sentToMasked, resending = null) }.also { load() }
                else ->
                    ui.update {
                        it.copy(
                            resending = null,
                            failure = ScreenStates.of(r, ScreenId.KYC_OWNERS_STATUS.wireframeId)
                        )
                    }
            }
        }
    }
}

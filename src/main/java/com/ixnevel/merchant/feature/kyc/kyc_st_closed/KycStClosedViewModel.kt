/*
 * Holds the closed-KYC screen state and reacts to its events. load fetches the KYC application and
 * stores it as a loadable, and onEvent routes each event to navigation, sign-in or a reload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_closed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycStClosedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * Only this class can change the state; the screen observes the read-only state.
     */
    private val ui = MutableStateFlow(StClosedUi())
    val state: StateFlow<StClosedUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            // The result is tagged with this screen's id, and copy keeps the other fields of the
            // state.
            val loaded = graph.container.kyc.getApplication().toLoadable(ScreenId.KYC_ST_CLOSED)
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: StClosedEvent) {
        when (e) {
            StClosedEvent.SendDocument -> open(ScreenId.KYC_INFO_UPLOAD)
            StClosedEvent.Message -> open(ScreenId.SET_HELP)
            StClosedEvent.Back -> back()
            // Each Retry launches a fresh fetch in viewModelScope.
            StClosedEvent.Retry -> load()
            StClosedEvent.SignIn -> signInAgain()
        }
    }
}

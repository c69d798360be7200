/*
 * Loads payout preferences into a single state flow that the saved screen observes. Screen events
 * become reloads, navigation home or a fresh sign-in.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs_saved

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StlPrefsSavedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(StlPrefsSavedUi())
    val state: StateFlow<StlPrefsSavedUi> = ui.asStateFlow()

    override fun load() {
        // Data already on screen stays visible during a reload. Only a state that is not Ready is
        // reset to Loading first.
        if (ui.value.prefs !is Loadable.Ready) ui.value = StlPrefsSavedUi(Loadable.Loading)
        viewModelScope.launch {
            // The whole state is replaced with the fetched result, wrapped by toLoadable with this
            // screen's id.
            ui.value = StlPrefsSavedUi(graph.container.payoutPreferences.getPayoutPreferences().toLoadable(ScreenId.STL_PREFS_SAVED))
        }
    }

    fun onEvent(e: StlPrefsSavedEvent) {
        when (e) {
            StlPrefsSavedEvent.Retry      -> load()
            StlPrefsSavedEvent.Home       -> open(ScreenId.STL_HOME)
            StlPrefsSavedEvent.SignIn     -> signInAgain()
        }
    }
}

/*
 * Holds the Set Profile screen's state as a Loadable profile and turns user events into navigation
 * or reloads. load() checks refuses for this screen, then fetches the profile in viewModelScope
 * and publishes the result through state. Retry reruns that same path.
 */
package com.ixnevel.merchant.feature.settings.set_profile

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.MeProfile
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The Set Profile screen's state. Loads the profile and, on Retry, re-fetches.
 * From here the user taps to change mobile / email, which opens the
 * Set Contact / Set Contact (Email) flow.
 */
class SetProfileViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<MeProfile>>(Loadable.Loading)
    val state: StateFlow<Loadable<MeProfile>> = ui.asStateFlow()

    override fun load() {
        // When refuses is true, the fetch is skipped and the screen shows the AskOwner failure.
        if (refuses(graph, ScreenId.SET_PROFILE)) {
            ui.value = Loadable.Failed(ScreenState.AskOwner)
            return
        }
        // Only a screen without a profile yet switches to Loading. A Ready profile stays visible
        // while the reload runs, until the result replaces it.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val me = graph.container.me
            // The converted result, tagged with this screen's id, replaces whatever state was
            // showing.
            ui.value = me.getProfile().toLoadable(ScreenId.SET_PROFILE)
        }
    }

    fun onEvent(e: SetProfileEvent) {
        when (e) {
            SetProfileEvent.ChangeEmail -> open(ScreenId.SET_CONTACT_EMAIL)
            SetProfileEvent.ChangeMobile -> open(ScreenId.SET_CONTACT)
            SetProfileEvent.Back -> back()
            SetProfileEvent.Retry -> load()
            SetProfileEvent.SignIn -> signInAgain()
        }
    }
}

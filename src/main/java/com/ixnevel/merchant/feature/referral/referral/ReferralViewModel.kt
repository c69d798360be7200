/*
 * Holds the referrals summary as a Loadable state flow and fills it by fetching from the
 * AppGraph's referrals source, mapping the result with toLoadable. UI events are routed to back(),
 * load() or signInAgain().
 */
package com.ixnevel.merchant.feature.referral.referral

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.ReferralsSummary
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReferralViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The state starts as Loading, so the screen shows progress before the first fetch completes.
     */
    private val ui = MutableStateFlow<Loadable<ReferralsSummary>>(Loadable.Loading)
    val state: StateFlow<Loadable<ReferralsSummary>> = ui.asStateFlow()

    override fun load() {
        // Keep already loaded data visible while refreshing.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Whatever toLoadable returns replaces the whole state, tagged with ScreenId.REFERRAL.
            ui.value = graph.container.referrals.getSummary().toLoadable(ScreenId.REFERRAL)
        }
    }

    fun onEvent(e: ReferralEvent) = when (e) {
        ReferralEvent.Back -> back()
        ReferralEvent.Retry -> load()
        ReferralEvent.SignIn -> signInAgain()
    }
}

/*
 * Holds the rewards screen state in one StateFlow and fills it from the rewards container. load()
 * overrides the ScreenViewModel hook and is also re-run by the Retry event. The other UI events
 * map onto the base class's back and sign-in helpers.
 */
package com.ixnevel.merchant.feature.rewards.rewards

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.RewardsSummary
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Rewards — StateFlow only. Loads the rewards summary into [state].
 */
class RewardsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui =
        MutableStateFlow<Loadable<RewardsSummary>>(Loadable.Loading)
    val state: StateFlow<Loadable<RewardsSummary>> = ui.asStateFlow()

    override fun load() {
        // A summary that is already Ready stays on screen during a reload instead of flashing back
        // to Loading. Only a state that is not Ready, such as an error, is reset.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            ui.value = graph.container.rewards.getSummary()
                .toLoadable(ScreenId.REWARDS)
        }
    }

    fun onEvent(e: RewardsEvent) {
        when (e) {
            RewardsEvent.Back -> back()
            RewardsEvent.Retry -> load()
            RewardsEvent.SignIn -> signInAgain()
        }
    }
}

/*
 * Fetches the KYC application, keeps only its estimated minutes left, and publishes the outcome as
 * a Loadable through state for the created screen to observe. The state starts as Loading before
 * any fetch has finished. Screen events either navigate through the inherited open and restart
 * helpers, fetch again on Retry, or call signInAgain.
 */
package com.ixnevel.merchant.feature.signup.created

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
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
 * Loads the remaining-time estimate from the KYC application.
 */
class CreatedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Retry does not reset this to Loading, so the previous result stays visible until the new
     * fetch finishes.
     */
    private val ui = MutableStateFlow<Loadable<CreatedUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<CreatedUi>> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            val result = graph.container.kyc.getApplication()
            // The when has no else branch, so it must name every ApiResult variant. The Ok is
            // rebuilt with the same status, replayed and requestId, so toLoadable gets the same
            // metadata.
            ui.value = when (result) {
                // Only a success carries a value to convert; failures pass through unchanged.
                is ApiResult.Ok -> ApiResult.Ok(
                    CreatedUi(minutesLeft = result.value.estimatedMinutesLeft),
                    result.status,
                    result.replayed,
                    result.requestId,
                )
                is ApiResult.Problem -> result
                is ApiResult.Unknown -> result
                is ApiResult.Offline -> result
                is ApiResult.Invalid -> result
            }.toLoadable(ScreenId.CREATED)
        }
    }

    fun onEvent(e: CreatedEvent) = when (e) {
        CreatedEvent.StartVerification -> open(ScreenId.KYC_INTRO)
        CreatedEvent.Explore -> restart(ScreenId.HOME_TOUR)
        // Each Retry launches a new coroutine without cancelling one still running, so whichever
        // fetch finishes last sets the state.
        CreatedEvent.Retry -> load()
        CreatedEvent.SignIn -> signInAgain()
    }
}

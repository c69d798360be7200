/*
 * Fetches the business profile, merges it with the effectiveFrom of any staged update draft, and
 * publishes the result as a Loadable through state. Non-Ok results pass through unchanged, so
 * toLoadable maps each error kind under BIZ_SAVED.
 */
package com.ixnevel.merchant.feature.settings.biz_saved

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfileUpdated
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

/** Loads the business profile and pairs it with the `effectiveFrom` of the staged
 *  [MerchantBusinessProfileUpdated] draft. Back → Settings. */
class BizSavedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<BizSavedView>>(Loadable.Loading)
    val state: StateFlow<Loadable<BizSavedView>> = ui.asStateFlow()

    override fun load() {
        // This falls back to Loading only when nothing is ready yet, so a retry after a success
        // keeps the old data on screen until the new result lands.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val api = graph.container.merchant
            // The draft is read at load time. A missing draft gives a null effectiveFrom, and
            // status, replay flag and request id are copied onto the rewrapped Ok.
            val profile = when (val r = api.getBusinessProfile()) {
                is ApiResult.Ok -> ApiResult.Ok(
                    BizSavedView(
                        profile = r.value,
                        effectiveFrom = graph.drafts.get(MerchantBusinessProfileUpdated::class)?.effectiveFrom,
                    ),
                    r.status, r.replayed, r.requestId,
                )
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }
            ui.value = profile.toLoadable(ScreenId.BIZ_SAVED)
        }
    }

    fun onEvent(e: BizSavedEvent) = when (e) {
        BizSavedEvent.Profile -> open(ScreenId.SETTINGS)
        BizSavedEvent.Home -> restart(ScreenId.HOME)
        BizSavedEvent.Retry -> load()
        BizSavedEvent.SignIn -> signInAgain()
    }
}

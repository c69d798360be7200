/*
 * Holds the complaint fetch as a StateFlow that starts at Loading, and maps each screen event to
 * navigation, a reload or signing in again.
 */
package com.ixnevel.merchant.feature.support.complaint_logged

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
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
 * Loads the logged complaint by its id and routes the success page's actions.
 */
class ComplaintLoggedViewModel(
    graph: AppGraph,
    private val complaintId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<ComplaintsDetail>>(Loadable.Loading)
    val state: StateFlow<Loadable<ComplaintsDetail>> = ui.asStateFlow()

    override fun load() {
        // A Ready value stays on screen while it reloads. Only after a failure, for example on
        // Retry, does the page fall back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Success or failure, toLoadable converts the result and overwrites the state.
            ui.value = graph.container.complaints
                .getComplaint(complaintId)
                .toLoadable(ScreenId.COMPLAINT_LOGGED)
        }
    }

    fun onEvent(e: ComplaintLoggedEvent) {
        when (e) {
            ComplaintLoggedEvent.View -> open(ScreenId.COMPLAINT_DETAIL, complaintId)
            ComplaintLoggedEvent.Complaints -> open(ScreenId.SUPPORT_TICKETS)
            // Home uses restart, while the other two destinations use open.
            ComplaintLoggedEvent.Home -> restart(ScreenId.HOME)
            ComplaintLoggedEvent.Retry -> load()
            ComplaintLoggedEvent.SignIn -> signInAgain()
        }
    }
}

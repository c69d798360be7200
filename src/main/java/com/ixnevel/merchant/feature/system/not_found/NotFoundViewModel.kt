/*
 * Maps each NotFoundEvent to a restart. GoHome restarts at whichever screen getHomeOrStart picks
 * from the graph, and Restart always restarts at SPLASH.
 */
package com.ixnevel.merchant.feature.system.not_found

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.getHomeOrStart
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

class NotFoundViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    fun onEvent(e: NotFoundEvent) {
        when (e) {
            NotFoundEvent.GoHome -> restart(getHomeOrStart(graph))
            NotFoundEvent.Restart -> restart(ScreenId.SPLASH)
        }
    }
}

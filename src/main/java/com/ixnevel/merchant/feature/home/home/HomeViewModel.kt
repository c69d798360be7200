/*
 * Binds the home board to ScreenId.HOME, reading state through reader and sending events to the
 * inherited handle.
 */
package com.ixnevel.merchant.feature.home.home

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId

class HomeViewModel(graph: AppGraph) :
    HomeBoardViewModel<HomeUi>(graph, ScreenId.HOME) {
    override suspend fun read() = reader.read()

    override fun boardOf(s: HomeUi) = s

    fun onEvent(e: HomeEvent) {
        handle(e)
    }
}

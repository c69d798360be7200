/*
 * Runs the shared home-board logic of HomeBoardViewModel under the HOME_CNIC_EXPIRED screen id.
 */
package com.ixnevel.merchant.feature.home.home_cnic_expired

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId

// Shows the home board as read, without changes.
class HomeCnicExpiredViewModel(graph: AppGraph) :
    HomeBoardViewModel<HomeUi>(graph, ScreenId.HOME_CNIC_EXPIRED) {
    /**
     * Loads data from the base class's reader.
     */
    override suspend fun read() = reader.read()
    override fun boardOf(s: HomeUi) = s
    /**
     * Exposes the base class's handle so the screen can pass it in as a function reference.
     */
    fun onEvent(e: HomeEvent) = handle(e)
}

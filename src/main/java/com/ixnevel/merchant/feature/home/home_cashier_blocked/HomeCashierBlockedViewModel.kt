/*
 * Reuses HomeBoardViewModel's board read and event handling for the blocked cashier Home, adding
 * only routing for End Shift and log-out.
 */
package com.ixnevel.merchant.feature.home.home_cashier_blocked

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId

/** HOME_CASHIER_BLOCKED — rides the shared board read and shows it unchanged. */
class HomeCashierBlockedViewModel(graph: AppGraph) :
    HomeBoardViewModel<HomeUi>(graph, ScreenId.HOME_CASHIER_BLOCKED) {
    override suspend fun read() = reader.read()

    override fun boardOf(s: HomeUi): HomeUi = s

    /**
     * Board events go to the inherited handle; EndShift and LogOut only open their screens.
     */
    fun onEvent(e: HomeCashierBlockedEvent) {
        when (e) {
            is HomeCashierBlockedEvent.Board -> handle(e.event)
            HomeCashierBlockedEvent.EndShift -> open(ScreenId.SHIFT_SUMMARY)
            HomeCashierBlockedEvent.LogOut -> open(ScreenId.SET_LOGOUT)
        }
    }
}

/*
 * Drives the frozen-legal board through the shared HomeBoardViewModel. It reuses the base reader
 * and HomeUi state unchanged and adds navigation for two actions of its own.
 */
package com.ixnevel.merchant.feature.home.account_frozen_legal

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId

/** Orchestrates the Account Frozen — Legal Action board through the shared HomeBoardViewModel. */
class AccountFrozenLegalViewModel(graph: AppGraph) : HomeBoardViewModel<HomeUi>(graph, ScreenId.ACCOUNT_FROZEN_LEGAL) {
    override suspend fun read() = reader.read()

    /**
     * Identity: the board shows HomeUi exactly as read, with no reshaping for this screen.
     */
    override fun boardOf(s: HomeUi): HomeUi = s

    fun onEvent(e: AccountFrozenLegalEvent) {
        // The when covers every case of the sealed interface, so a new event type will not compile
        // until it is routed here.
        when (e) {
            is AccountFrozenLegalEvent.Board -> handle(e.event)
            AccountFrozenLegalEvent.Statements -> open(ScreenId.REPORTS)
            AccountFrozenLegalEvent.Complaint -> open(ScreenId.COMPLAINT_NEW)
        }
    }
}

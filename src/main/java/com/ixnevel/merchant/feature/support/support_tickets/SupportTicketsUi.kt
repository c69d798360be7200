/*
 * Holds the tickets screen state: the list load, whether a chat start is running, and its failure.
 */
package com.ixnevel.merchant.feature.support.support_tickets

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class SupportTicketsUi(
    val loaded: Loadable<TicketsView> = Loadable.Loading,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)

/*
 * Events the suspended home screen sends: wrapped home-board events, or ContactRisk.
 */
package com.ixnevel.merchant.feature.home.home_suspended

import com.ixnevel.merchant.feature.home.home.HomeEvent

sealed interface HomeSuspendedEvent {
    data class Board(val event: HomeEvent) : HomeSuspendedEvent
    data object ContactRisk : HomeSuspendedEvent
}

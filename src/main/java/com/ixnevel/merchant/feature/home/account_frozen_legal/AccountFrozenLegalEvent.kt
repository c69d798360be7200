/*
 * Events the frozen-legal screen sends to its view model: shared home board events wrapped in
 * Board, plus two actions of its own.
 */
package com.ixnevel.merchant.feature.home.account_frozen_legal

import com.ixnevel.merchant.feature.home.home.HomeEvent

/** Account Frozen — Legal Action. Events VM ko. */
sealed interface AccountFrozenLegalEvent {
    /** HomeBoardViewModel ke shared events. */
    data class Board(val event: HomeEvent) : AccountFrozenLegalEvent

    data object Statements : AccountFrozenLegalEvent
    data object Complaint : AccountFrozenLegalEvent
}

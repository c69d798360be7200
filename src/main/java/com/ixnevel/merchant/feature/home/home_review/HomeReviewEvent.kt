/*
 * Events HomeReviewScreen sends to the view model: wrapped board interactions and a status-pill
 * tap.
 */
package com.ixnevel.merchant.feature.home.home_review

import com.ixnevel.merchant.feature.home.home.HomeEvent

sealed interface HomeReviewEvent {
    /** A board interaction, forwarded to the shared home handler. */
    data class Board(val event: HomeEvent) : HomeReviewEvent

    /** The status pill — navigates to the status destination. */
    data object Status : HomeReviewEvent
}

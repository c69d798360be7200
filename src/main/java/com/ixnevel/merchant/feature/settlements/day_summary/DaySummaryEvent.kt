/*
 * User actions that the day-summary screen sends to the view model's onEvent, each a singleton
 * object carrying no data.
 */
package com.ixnevel.merchant.feature.settlements.day_summary

/** What the screen reports back. */
sealed interface DaySummaryEvent {
    data object CloseDay : DaySummaryEvent

    data object Share : DaySummaryEvent

    data object Retry : DaySummaryEvent

    data object SignIn : DaySummaryEvent

    data object Back : DaySummaryEvent
}

/*
 * Screen actions sent upward: retry loading, go back, or sign in again.
 */
package com.ixnevel.merchant.feature.settlements.stl_holiday

sealed interface StlHolidayEvent {
    data object Retry : StlHolidayEvent

    data object Back : StlHolidayEvent

    /** Sign-in / Re-authenticate. */
    data object SignIn : StlHolidayEvent
}

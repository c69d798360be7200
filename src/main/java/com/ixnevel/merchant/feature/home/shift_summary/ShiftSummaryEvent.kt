/*
 * Closed set of actions the shift summary screen sends to its ViewModel, so a when over them must
 * handle each one.
 */
package com.ixnevel.merchant.feature.home.shift_summary

/** Events flowing from UI to ViewModel. */
public sealed interface ShiftSummaryEvent {
    public data object EndShift : ShiftSummaryEvent

    public data object Back : ShiftSummaryEvent

    /** Back to sign-in. */
    public data object SignIn : ShiftSummaryEvent

    public data object Retry : ShiftSummaryEvent

    public data object Done : ShiftSummaryEvent
}

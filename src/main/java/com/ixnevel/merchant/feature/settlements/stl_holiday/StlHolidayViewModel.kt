/*
 * Loads the payout calendar and publishes a board holding the next holiday on or after today, plus
 * the payouts that holiday moved, through a state flow. A denied screen never fetches. Otherwise
 * load shows Loading unless a Ready board is already held, then launches a coroutine that turns
 * only a successful answer into a board. onEvent routes back and sign-in, and Retry reruns the
 * same load.
 */
package com.ixnevel.merchant.feature.settlements.stl_holiday

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutsCalendar
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.settlements.stl_accounts.isSample
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * STL-HOLIDAY ViewModel — reads only. Loads the payout calendar and picks the next holiday on or
 * after today, together with the payouts it moved.
 */
class StlHolidayViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The denied flag is fixed at construction from graph.refuses, and load returns at once while
     * it is set.
     */
    private val ui = MutableStateFlow(StlHolidayUi(denied = graph.refuses(ScreenId.STL_HOLIDAY)))
    val state: StateFlow<StlHolidayUi> = ui.asStateFlow()

    override fun load() {
        if (ui.value.denied) return
        // Keeping an existing Ready board during a reload leaves the old content on screen until
        // the new result replaces it.
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }

        viewModelScope.launch {
            // Only a successful answer carries a calendar to turn into a board; the rest pass through.
            val result: ApiResult<HolidayBoard> = when (val calendar = graph.container.payouts.getPayoutCalendar()) {
                is ApiResult.Ok -> ApiResult.Ok(boardOf(calendar.value), calendar.status, calendar.replayed, calendar.requestId)
                is ApiResult.Problem -> calendar
                is ApiResult.Unknown -> calendar
                is ApiResult.Offline -> calendar
                is ApiResult.Invalid -> calendar
            }
            val board = result.toLoadable(ScreenId.STL_HOLIDAY)
            // Any non-Ok answer reaches the screen with its own status, since the when above
            // passes it through unchanged.
            ui.update { it.copy(board = board) }
        }
    }

    /** Picks the first holiday on or after today (Karachi time) and the payouts it moved. */
    private fun boardOf(c: PayoutsCalendar): HolidayBoard {
        // Today is taken in the Karachi zone, so near midnight it can differ from the device's
        // local date.
        val today = graph.now().atZone(KarachiTime.zone).toLocalDate()
        // Sorting compares the raw date strings, so the first holiday that parses and is not
        // before today is the earliest only when those strings sort like dates.
        val next = c.holidays.sortedBy { it.date }.firstOrNull { hol ->
            // A holiday whose date does not parse is skipped.
            runCatching { LocalDate.parse(hol.date) >= today }.getOrDefault(false)
        }
        // The payouts this holiday moved are those whose original pay date is the holiday's date.
        // Empty without a holiday.
        val moved = next?.let { hol -> c.movedPayouts.filter { it.originalPayDate == hol.date } }.orEmpty()
        // The sample flag comes from isSample with the holiday calendar key.
        return HolidayBoard(c, next, moved, isSample(graph, "settlement.holidayCalendarId"))
    }

    fun onEvent(e: StlHolidayEvent) {
        when (e) {
            StlHolidayEvent.Back -> open(ScreenId.STL_HOME)
            StlHolidayEvent.SignIn -> signInAgain()
            StlHolidayEvent.Retry -> load()
        }
    }
}

/*
 * Renders the settlement holiday screen from StlHolidayUi. A denied state shows only a denial
 * view; otherwise a titled page with a back footer wraps the board's loading, error and content
 * states. Every user action leaves as a StlHolidayEvent through onEvent.
 */
package com.ixnevel.merchant.feature.settlements.stl_holiday

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.ui.screen.LoadableContent

/**
 * Settlement holiday & policy. A page with back and title, a back button as footer, and the
 * board rendered by [LoadableContent] (loading / error-retry / content).
 *
 * A permission denial shows [AcctDenied] instead of the page.
 */
@Composable
fun StlHolidayScreen(
    state: StlHolidayUi,
    onEvent: (StlHolidayEvent) -> Unit,
) {
    // Resolved before the denied check so the denial view and the page show the same title.
    val title = stringResource(R.string.settlements_stl_holiday_title)
    if (state.denied) {
        // Remembered per onEvent so recomposition reuses the callback until the caller passes a
        // new one.
        AcctDenied(title = title, onBack = remember(onEvent) { { onEvent(StlHolidayEvent.Back) } })
        return
    }

    AcctPage(
        title = title,
        onBack = remember(onEvent) { { onEvent(StlHolidayEvent.Back) } },
        footer = {
            AcctPrimary(
                stringResource(R.string.settlements_stl_holiday_back),
                remember(onEvent) { { onEvent(StlHolidayEvent.Back) } },
            )
        },
    ) {
        // Retry and sign-in requests go out as events, and the loaded board is passed to
        // holidayBoardContent.
        LoadableContent(
            state = state.board,
            onRetry = remember(onEvent) { { onEvent(StlHolidayEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(StlHolidayEvent.SignIn) } },
        ) { board ->
            holidayBoardContent(board)
        }
    }
}

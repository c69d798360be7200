/*
 * Renders the wrong-clock warning screen from a ClockWrongUi state and sends every user action
 * back through onEvent as a ClockWrongEvent. The loadable board decides what LoadableContent
 * shows. Once it loads, its phone and actual times fill a two-row card under a warning hero, while
 * the separate checking flag drives the footer button.
 */
package com.ixnevel.merchant.feature.system.clock_wrong

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun ClockWrongScreen(
    state: ClockWrongUi,
    onEvent: (ClockWrongEvent) -> Unit,
) {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Retry and SignIn are the two fallback actions handed to LoadableContent, and the
        // trailing lambda receives the loaded ClockBoard.
        LoadableContent(state.board, { onEvent(ClockWrongEvent.Retry) }, { onEvent(ClockWrongEvent.SignIn) }) { board ->
            val lang = appLanguage()
            // While state.checking is true, the footer button shows the checking label and is
            // disabled, so OpenSettings cannot be sent again during a check.
            SysPage(
                actions = {
                    SysPrimary(
                        stringResource(if (state.checking) R.string.system_clock_wrong_checking else R.string.system_clock_wrong_open_settings),
                        { onEvent(ClockWrongEvent.OpenSettings) },
                        enabled = !state.checking,
                    )
                },
            ) {
                SysHero(SysTone.Warn, IxnevelIcons.clock, stringResource(R.string.system_clock_wrong_title), stringResource(R.string.system_clock_wrong_body))
                SysCard {
                    // Both times are formatted with the current app language, and only this first
                    // row passes divider = false.
                    SysKv(stringResource(R.string.system_clock_wrong_phone_time), ltr(KarachiTime.dateTime(board.phoneTime, lang)), divider = false)
                    SysKv(stringResource(R.string.system_clock_wrong_actual_time), ltr(KarachiTime.dateTime(board.actualTime, lang)))
                }
            }
        }
    }
}

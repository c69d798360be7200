/*
 * Renders the not-found page as a warning hero with a title and body above two actions. Neither
 * action navigates itself: each one only emits a NotFoundEvent through onEvent, so whoever
 * supplies the callback decides where the user goes.
 */
package com.ixnevel.merchant.feature.system.not_found

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.IxnevelIcons

@Composable
fun NotFoundScreen(onEvent: (NotFoundEvent) -> Unit) {
    // The primary action emits GoHome and the ghost action emits Restart. The screen holds no
    // state, so recomposing it changes nothing.
    SysPage(
        actions = {
            SysPrimary(stringResource(R.string.system_not_found_go_home), {
                onEvent(NotFoundEvent.GoHome)
            })
            SysGhost(stringResource(R.string.system_not_found_restart), {
                onEvent(NotFoundEvent.Restart)
            })
        },
    ) {
        SysHero(
            SysTone.Warn,
            IxnevelIcons.info,
            stringResource(R.string.system_not_found_title),
            stringResource(R.string.system_not_found_body),
        )
    }
}

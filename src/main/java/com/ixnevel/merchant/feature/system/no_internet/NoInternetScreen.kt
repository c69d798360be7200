/*
 * Renders the no-internet screen from a NoInternetUi. While a reconnect counts down it shows the
 * hosted NO_INTERNET_RETRY state with the seconds left; otherwise the offline hero, what still
 * works while offline, a note when the last attempt found no connection, and the ways out. Every
 * tap leaves only as a NoInternetEvent.
 */
package com.ixnevel.merchant.feature.system.no_internet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysBanner
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysFailure
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The offline screen. */
@Composable
fun NoInternetScreen(ui: NoInternetUi, onEvent: (NoInternetEvent) -> Unit) {
    SysPage(
        actions = {
            SysFailure(ui.failure, { onEvent(NoInternetEvent.Retry) }, { onEvent(NoInternetEvent.SignIn) })
            // A second attempt cannot start mid-countdown, so the buttons wait for it to end.
            SysPrimary(
                stringResource(R.string.state_retry),
                { onEvent(NoInternetEvent.TryAgain) },
                enabled = !ui.reconnecting,
            )
            SysGhost(stringResource(R.string.system_no_internet_open_settings), { onEvent(NoInternetEvent.OpenSettings) })
            SysGhost(stringResource(R.string.system_no_internet_back_home), { onEvent(NoInternetEvent.BackToHome) })
        },
    ) {
        if (ui.reconnecting) {
            HostedState(ScreenId.NO_INTERNET_RETRY, HostedArgs(values = mapOf("seconds" to "${ui.secondsLeft}")))
            return@SysPage
        }
        SysHero(
            SysTone.Warn,
            SysIcons.wifiOff,
            stringResource(R.string.system_no_internet_title),
            stringResource(R.string.system_no_internet_body),
        )
        if (ui.stillOffline) {
            SysBanner(
                tone = SysTone.Bad,
                icon = SysIcons.wifiOff,
                title = stringResource(R.string.system_no_internet_still_title),
                body = stringResource(R.string.system_no_internet_still_body),
            )
        }
        SysCard(content = NoInternetScreenSingletons.offlineContent)
    }
}

/** One line of the offline card: what still works ([ok]) or what waits for the connection. */
@Composable
internal fun OfflineRow(ok: Boolean, icon: ImageVector, text: String) {
    val tone = if (ok) IxnevelTheme.colors.ok else IxnevelTheme.colors.bad
    Row(
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = tone.content, modifier = Modifier.size(18.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

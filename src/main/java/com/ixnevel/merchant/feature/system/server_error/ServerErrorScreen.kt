/*
 * Renders the server-error screen from a ServerErrorUi and sends every user action back as a
 * ServerErrorEvent through onEvent. LoadableContent handles the board's loading and failure
 * states. The hero, reference and time appear only once it holds a ServerErrorBoard. The checking
 * flag is read outside the board, so the try-again button reflects an in-flight check regardless
 * of how the board loaded.
 */
package com.ixnevel.merchant.feature.system.server_error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun ServerErrorScreen(
    state: ServerErrorUi,
    onEvent: (ServerErrorEvent) -> Unit,
) {
    // The background box wraps LoadableContent, so the theme background also covers the loading
    // and retry states.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
    // Keying remember on onEvent keeps each click lambda the same instance across recompositions
    // until a new onEvent arrives.
    LoadableContent(
        state = state.board,
        onRetry = remember(onEvent) { { onEvent(ServerErrorEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(ServerErrorEvent.SignIn) } },
    ) { board ->
        val lang = appLanguage()
        // While checking is true, the primary button shows the checking label and is disabled, so
        // TryAgain cannot be sent again mid-check; Restart stays enabled throughout.
        SysPage(
            actions = {
                SysPrimary(
                    stringResource(
                        if (state.checking) R.string.system_server_error_checking
                        else R.string.system_server_error_try_again,
                    ),
                    onClick = remember(onEvent) { { onEvent(ServerErrorEvent.TryAgain) } },
                    enabled = !state.checking,
                )
                SysGhost(
                    stringResource(R.string.system_server_error_restart),
                    onClick = remember(onEvent) { { onEvent(ServerErrorEvent.Restart) } },
                )
            },
        ) {
            // The hero uses fixed strings only; just the card below depends on board data.
            SysHero(
                tone = SysTone.Bad,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.system_server_error_title),
                body = stringResource(R.string.system_server_error_body),
            )
            SysCard {
                SysKv(
                    label = stringResource(R.string.system_server_error_reference),
                    value = board.reference.ltr(),
                    mono = true,
                    false,
                )
                // The time is formatted in the current language returned by appLanguage.
                SysKv(
                    label = stringResource(R.string.system_server_error_time),
                    value = KarachiTime.dateTime(board.at, lang).ltr(),
                )
            }
        }
    }
    }
}

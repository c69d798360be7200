/*
 * Shows a declined limit request by passing the loaded state to LkPage, whose content slot draws
 * LkDeclinedBoard in the current app language. Retry, sign-in and the back-to-limits button are
 * not handled here; each is sent to the caller as a LimitDeclinedEvent.
 */
package com.ixnevel.merchant.feature.limits.limit_declined

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequest
import com.ixnevel.merchant.feature.limits.limits.LkDeclinedBoard
import com.ixnevel.merchant.feature.limits.limits.LkPage
import com.ixnevel.merchant.feature.limits.limits.LkPrimary
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun LimitDeclinedScreen(state: Loadable<LimitsLimitRequest>, onEvent: (LimitDeclinedEvent) -> Unit) {
    // Read in composable scope and passed down, so the board follows the app language.
    val lang = appLanguage()
    LkPage(
        null,
        null,
        state = state,
        onRetry = { onEvent(LimitDeclinedEvent.Retry) },
        onSignIn = { onEvent(LimitDeclinedEvent.SignIn) },
        footer = {
            LkPrimary(stringResource(R.string.limits_limits_kit_back_to_limits), onClick = { onEvent(LimitDeclinedEvent.BackToLimits) })
        },
    ) { req ->
        LkDeclinedBoard(req, lang)
    }
}

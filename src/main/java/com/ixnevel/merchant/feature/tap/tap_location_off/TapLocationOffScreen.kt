/*
 * Renders the screen shown when tap-to-pay is blocked by location, in one of two variants:
 * location services are off, or the device is abroad. The composable keeps no state of its own
 * beyond a resume flag; it reads TapLocationOffUi and reports every user action as a
 * TapLocationOffEvent through onEvent. A resume observer asks for a recheck whenever the user
 * comes back to the screen, so turning location on in system Settings can update the state. The
 * variant decides both the hero content and the action buttons, while the amount and the failure
 * slot are shared by both.
 */
package com.ixnevel.merchant.feature.tap.tap_location_off

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2DarkGhost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Light
import com.ixnevel.merchant.feature.accept.accept2kit.A2Link
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.onNavyLink
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Both the content and actions lambdas receive a LocationVariant and branch on it, so each
 * variant always gets a matching message and pair of actions.
 */
@Composable
fun TapLocationOffScreen(
    state: TapLocationOffUi,
    onEvent: (TapLocationOffEvent) -> Unit,
) {
    // The context is captured during composition because the Settings intent is launched later
    // from a click lambda, where LocalContext cannot be read.
    val context = LocalContext.current
    // Skip the initial resume; re-check on every later resume (e.g. back from system Settings).
    var first by remember { mutableStateOf(true) }
    // The flag lives in remember, so it survives recomposition; without it the first resume on
    // entry would send a Recheck the caller did not need.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (first) { first = false } else { onEvent(TapLocationOffEvent.Recheck) }
    }
    A2LoadedPage(
        title = null,
        onBack = null,
        state = state.loaded,
        actions = { hero ->
            when (hero) {
                // The Off variant offers opening the location settings as the main action, with a
                // way out to another payment method.
                LocationVariant.Off -> {
                    A2Light(
                        stringResource(R.string.tap_tap_location_off_turn_on),
                        onClick = {
                            runCatching {
                                // runCatching absorbs a failure to start the settings activity,
                                // for example when no app handles the action; Recheck is sent
                                // either way, right after the launch attempt, and the resume
                                // observer sends another when the user returns. NEW_TASK lets the
                                // start work even when the context is not an Activity.
                                context.startActivity(
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                )
                            }
                            onEvent(TapLocationOffEvent.Recheck)
                        },
                        icon = A2Icons.pin,
                        busy = state.busy,
                    )
                    // The secondary button is disabled while busy, matching the loading state of
                    // the primary button, so only one request can be started at a time.
                    A2DarkGhost(
                        stringResource(R.string.tap_tap_location_off_other),
                        onClick = { onEvent(TapLocationOffEvent.OtherMethod) },
                        enabled = !state.busy,
                    )
                }
                // Abroad offers QR and payment link instead, since turning on location does not
                // help in this case.
                LocationVariant.Abroad -> {
                    A2Light(
                        stringResource(R.string.tap_tap_location_off_qr),
                        onClick = { onEvent(TapLocationOffEvent.UseQr) },
                        icon = IxnevelIcons.qr,
                        busy = state.busy,
                    )
                    A2DarkGhost(
                        stringResource(R.string.tap_tap_location_off_link),
                        onClick = { onEvent(TapLocationOffEvent.SendLink) },
                        icon = IxnevelIcons.link,
                        enabled = !state.busy,
                    )
                }
            }
        },
        content = { hero ->
            state.amountMinor?.let { m ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The amount is in minor units and is shown above the hero only when
                    // amountMinor is non-null.
                    AmountText(
                        minor = m,
                        style = TextStyle(fontFamily = poppins, fontWeight = FontWeight.Bold, fontSize = 44.sp),
                        color = Color.White,
                    )
                }
            }
            when (hero) {
                LocationVariant.Off -> {
                    A2Hero(
                        tone = IxnevelTheme.colors.warn,
                        icon = A2Icons.pin,
                        title = stringResource(R.string.tap_tap_location_off_title),
                        subtitle = stringResource(R.string.tap_tap_location_off_body),
                        true,
                    )
                    // The check-phone link appears only in the Off variant.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        A2Link(
                            stringResource(R.string.tap_tap_location_off_check),
                            onClick = { onEvent(TapLocationOffEvent.CheckPhone) },
                            color = onNavyLink,
                            leading = IxnevelIcons.nfc,
                        )
                    }
                }
                LocationVariant.Abroad -> {
                    A2Hero(
                        tone = IxnevelTheme.colors.bad,
                        icon = A2Icons.globe,
                        title = stringResource(R.string.tap_tap_location_off_abroad_title),
                        subtitle = stringResource(R.string.tap_tap_location_off_abroad_body),
                        true,
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Failures are drawn inside the content for both variants; retry and sign-in go to
                // the same events as the page-level callbacks.
                A2Failure(state.failure, onRetry = { onEvent(TapLocationOffEvent.Retry) }, onSignIn = { onEvent(TapLocationOffEvent.SignIn) })
            }
        },
        onRetry = { onEvent(TapLocationOffEvent.Retry) },
        onSignIn = { onEvent(TapLocationOffEvent.SignIn) },
        showRail = true,
    )
}

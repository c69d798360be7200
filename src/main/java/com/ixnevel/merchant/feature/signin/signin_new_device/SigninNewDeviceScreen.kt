/*
 * Shows the confirmation after a sign-in from a new device, once its data has loaded.
 * SigninNewDeviceScreen hands the Loadable state to LoadableContent, which maps retry and primary
 * actions to the Retry and SignIn events and passes the loaded SigninNewDeviceUi to Content.
 * Content builds a list of fact rows and a status hero whose text comes from body. It also shows a
 * GoHome button pinned below the scrolling area. All user actions leave through the single onEvent
 * callback.
 */
package com.ixnevel.merchant.feature.signin.signin_new_device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.signin.login_returning.FactsCard
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

// New-device sign-in confirmation: what was checked and saved, then a button to open the app.
@Composable
fun SigninNewDeviceScreen(
    state: Loadable<SigninNewDeviceUi>,
    onEvent: (SigninNewDeviceEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        // remember(onEvent) keeps the same lambda instances across recompositions until onEvent
        // itself changes.
        LoadableContent(
            state = state,
            onRetry = remember(onEvent) { { onEvent(SigninNewDeviceEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(SigninNewDeviceEvent.SignIn) } },
        ) { Content(it, onEvent) }
    }
}

@Composable
private fun Content(ui: SigninNewDeviceUi, onEvent: (SigninNewDeviceEvent) -> Unit) {
    // The app language is passed to KarachiTime so the resume time is formatted for that language.
    val loc = appLanguage()
    val rows = buildList {
        if (ui.model.isNotBlank()) add(stringResource(R.string.signin_signin_new_device_this_phone) to ltr(ui.model))
        // If Instant.parse rejects the string, runCatching turns the failure into null and the
        // resume row is left out instead of crashing. body still adds a pause sentence whenever
        // holdUntil is non-null, even if it could not be parsed.
        ui.holdUntil?.let { raw ->
            runCatching { ltr(KarachiTime.dateTime(Instant.parse(raw), loc)) }.getOrNull()
                ?.let { add(stringResource(R.string.signin_signin_new_device_resume) to it) }
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this column all the height the button column leaves. The content
        // scrolls inside it while the button stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StatusHero(
                color = IxnevelTheme.colors.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.signin_signin_new_device_title),
                body = body(ui),
            )
            // The sample chip is shown only when an hour count exists and is marked as a sample.
            if (ui.pauseHours != null && ui.pauseSample) SampleChip()
            // The card is skipped when the model is blank and there is no parsed resume time.
            if (rows.isNotEmpty()) FactsCard(rows = rows)
        }
        Column(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 16.dp)) {
            IxnevelButton(
                text = stringResource(R.string.signin_signin_new_device_home),
                onClick = remember(onEvent) { { onEvent(SigninNewDeviceEvent.GoHome) } },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Composable
private fun body(ui: SigninNewDeviceUi): String {
    // Resources are used for the plural lookup. The hour count is passed twice: once to choose the
    // plural form and once to fill its placeholder. For example, 1 selects the "one" form and 24
    // the "other" form in English.
    val res = LocalResources.current
    return buildList {
        add(stringResource(R.string.signin_signin_new_device_checked))
        if (ui.holdUntil != null) {
            // With a known hour count the plural form carries it; otherwise a generic pause line is used.
            val h = ui.pauseHours
            add(h?.let { res.getQuantityString(R.plurals.signin_signin_new_device_pause_hours, it, it) }
                ?: stringResource(R.string.signin_signin_new_device_pause))
        }
        // At most one alert sentence is added. Both flags give the combined line, a single flag
        // gives its own line, and neither gives no line.
        ui.alerts?.let { a ->
            if (a.sms && a.email) add(stringResource(R.string.signin_signin_new_device_alert_both))
            else if (a.sms) add(stringResource(R.string.signin_signin_new_device_alert_sms))
            else if (a.email) add(stringResource(R.string.signin_signin_new_device_alert_email))
        }
        // The not-you sentence always comes last, and every part is joined with single spaces into
        // one paragraph.
        add(stringResource(R.string.signin_signin_new_device_not_you))
    }.joinToString(" ")
}

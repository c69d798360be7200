/*
 * Shows the result of a passcode change or reset: a success hero, an optional card of facts and a
 * Home button pinned to the bottom. PasscodeChangedScreen hands the Loadable state to
 * LoadableContent, and only a loaded PasscodeChangedUi reaches Content. Content turns the optional
 * fields of that model into fact rows, then lays out a scrolling body above a fixed footer. Every
 * user action leaves the screen as a PasscodeChangedEvent through onEvent, and the screen keeps no
 * state of its own.
 */
package com.ixnevel.merchant.feature.signin.passcode_changed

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.signin.login_returning.FactsCard
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.Instant

/**
 * Passcode Changed screen: a success hero ([StatusHero] in the theme's ok
 * colour) with optional facts ([FactsCard]) and a single Home action.
 *
 * [PasscodeChangedUi.changedAt] is shown as an LTR-isolated date-time;
 * [AlertTo] names where the alert went.
 */
@Composable
fun PasscodeChangedScreen(
    state: Loadable<PasscodeChangedUi>,
    onEvent: (PasscodeChangedEvent) -> Unit,
) {
    // systemBarsPadding keeps the content and the Home button clear of the status and navigation
    // bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // LoadableContent's retry and sign-in callbacks are turned into this feature's Retry and
        // SignIn events here. The trailing lambda receives the loaded model.
        LoadableContent(
            state = state,
            onRetry = { onEvent(PasscodeChangedEvent.Retry) },
            onSignIn = { onEvent(PasscodeChangedEvent.SignIn) },
        ) { ui -> Content(ui = ui, onEvent = onEvent) }
    }
}

@Composable
private fun Content(ui: PasscodeChangedUi, onEvent: (PasscodeChangedEvent) -> Unit) {
    // The language is passed to the date formatter so the timestamp follows the app's chosen
    // language.
    val language: AppLanguage = appLanguage()
    // "Changed <timestamp>" row, LTR-isolated; skipped when the timestamp is
    // missing or cannot be parsed.
    val changedFacts = buildList {
        // Instant.parse needs an ISO-8601 instant with a zone, such as one ending in Z. Any
        // exception from parsing or formatting becomes null through getOrNull, so a bad value
        // drops the row instead of crashing the screen.
        ui.changedAt?.let { changedAt ->
            runCatching { ltr(KarachiTime.dateTime(Instant.parse(changedAt), language)) }
                .getOrNull()
                ?.let { add(stringResource(R.string.signin_passcode_changed_changed) to it) }
        }
        // This second row pairs the alert label with one of three strings picked by changedAlert.
        // It always comes after the Changed row.
        ui.alertTo?.let { alertTo ->
            add(stringResource(R.string.signin_passcode_changed_alert_to) to stringResource(changedAlert(alertTo)))
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the body only the height left over after the footer, so only this part
        // scrolls and the Home button stays in view.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When ui.reset is true the title uses the reset wording. Otherwise it uses the plain
            // changed wording.
            StatusHero(
                color = IxnevelTheme.colors.ok,
                icon = IxnevelIcons.check,
                title = stringResource(
                    if (ui.reset) R.string.signin_passcode_changed_title_reset
                    else R.string.signin_passcode_changed_title,
                ),
                body = stringResource(R.string.signin_passcode_changed_body),
            )
            // When both changedAt and alertTo are null, or changedAt fails to parse and alertTo is
            // null, the list is empty and no card is drawn.
            if (changedFacts.isNotEmpty()) {
                FactsCard(rows = changedFacts)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            IxnevelButton(
                text = stringResource(R.string.signin_passcode_changed_home),
                onClick = { onEvent(PasscodeChangedEvent.GoHome) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The when is an expression with no else branch, so a new AlertTo value will not compile until it
 * is given a string here.
 */
private fun changedAlert(alertTo: AlertTo): Int = when (alertTo) {
    AlertTo.MOBILE -> R.string.signin_passcode_changed_alert_mobile
    AlertTo.EMAIL -> R.string.signin_passcode_changed_alert_email
    AlertTo.BOTH -> R.string.signin_passcode_changed_alert_both
}

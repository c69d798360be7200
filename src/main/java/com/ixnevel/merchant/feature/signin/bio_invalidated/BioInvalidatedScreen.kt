/*
 * Renders the biometrics-invalidated notice from a Loadable<BioInvalidatedUi>: why fingerprint
 * sign-in is off, when it was turned off, the way back in with the passcode, and "This wasn't me".
 * Every tap leaves as a BioInvalidatedEvent.
 */
package com.ixnevel.merchant.feature.signin.bio_invalidated

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.signin.login_returning.FactsCard
import com.ixnevel.merchant.feature.signin.login_returning.SigninIcons
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The biometrics-invalidated notice. */
@Composable
fun BioInvalidatedScreen(state: Loadable<BioInvalidatedUi>, onEvent: (BioInvalidatedEvent) -> Unit) {
    // The outer column paints the background and pads for the system bars. The loading, failed and
    // loaded states from LoadableContent all sit inside it, so none of them draws under the status
    // or navigation bar.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        // Signing in again is what the passcode button does, so both lead to the same event.
        LoadableContent(
            state = state,
            onRetry = { onEvent(BioInvalidatedEvent.Retry) },
            onSignIn = { onEvent(BioInvalidatedEvent.EnterPasscode) },
        ) { ui ->
            val language = appLanguage()
            // The loaded layout splits the height into two parts. The scrolling body takes what is
            // left, and the buttons keep their natural height at the bottom.
            Column(Modifier.fillMaxSize()) {
                // weight(1f) comes before verticalScroll, so the body scrolls within the leftover
                // height and never pushes the buttons off screen.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // All of the hero's text comes from fixed strings. Nothing in it depends on
                    // ui.
                    StatusHero(
                        color = IxnevelTheme.colors.warn,
                        icon = SigninIcons.finger,
                        title = stringResource(R.string.signin_bio_invalidated_title),
                        body = stringResource(R.string.signin_bio_invalidated_body),
                    )
                    // This is a single fact row. ui.changedAt is formatted as a Karachi date and
                    // time in the app's language, then wrapped in ltr so the digits and separators
                    // keep their left-to-right order inside right-to-left text.
                    FactsCard(
                        listOf(
                            stringResource(R.string.signin_bio_invalidated_when) to
                                ltr(KarachiTime.dateTime(ui.changedAt, language)),
                        ),
                    )
                }
                // This footer sits outside the scrolling column, so both actions stay visible
                // however long the body grows.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The primary action sends EnterPasscode, which is the same event
                    // LoadableContent's sign-in request sends.
                    IxnevelButton(
                        stringResource(R.string.signin_bio_invalidated_passcode),
                        { onEvent(BioInvalidatedEvent.EnterPasscode) },
                        Modifier.fillMaxWidth(),
                    )
                    // The minimum height of 48dp keeps the touch target usable even though a text
                    // button is drawn smaller.
                    TextButton(onClick = { onEvent(BioInvalidatedEvent.NotMe) }, modifier = Modifier.heightIn(min = 48.dp)) {
                        // The label takes the accent content colour rather than the button's
                        // default colour.
                        Text(stringResource(R.string.signin_bio_invalidated_not_me), color = IxnevelTheme.colors.accent.content)
                    }
                }
            }
        }
    }
}

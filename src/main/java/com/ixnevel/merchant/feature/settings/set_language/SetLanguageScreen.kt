/*
 * Renders the language settings page as two radio cards, English and Urdu. Which card is selected
 * follows the `current` argument, not any saved state, so the highlight only moves when the caller
 * passes a new language. Every tap, back press, retry and sign-in becomes a SetLanguageEvent sent
 * to the caller, and the screen keeps no state of its own.
 */
package com.ixnevel.merchant.feature.settings.set_language

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.StRadioCard

@Composable
fun SetLanguageScreen(
    current: AppLanguage,
    state: SetLanguageUi,
    onEvent: (SetLanguageEvent) -> Unit
) {
    StPage(
        title = stringResource(R.string.settings_set_language_title),
        onBack = { onEvent(SetLanguageEvent.Back) }
    ) {
        // Picks are ignored while a save is in flight.
        StRadioCard(
            title = stringResource(R.string.language_english),
            subtitle = stringResource(R.string.settings_set_language_english_sub),
            selected = current == AppLanguage.ENGLISH,
            onClick = { if (!state.saving) onEvent(SetLanguageEvent.Pick(AppLanguage.ENGLISH)) }
        )
        // This card has the same guard as the English one: while state.saving is true, a tap sends
        // nothing.
        StRadioCard(
            title = stringResource(R.string.language_urdu),
            subtitle = stringResource(R.string.settings_set_language_urdu_sub),
            selected = current == AppLanguage.URDU,
            onClick = { if (!state.saving) onEvent(SetLanguageEvent.Pick(AppLanguage.URDU)) }
        )
        StPara(stringResource(R.string.settings_set_language_receipts))
        // Called even when state.failure is null. Its Retry and SignIn callbacks become events
        // that the view model handles by resending the last pick or by signing in again.
        StFailureView(
            failure = state.failure,
            onRetry = { onEvent(SetLanguageEvent.Retry) },
            onSignIn = { onEvent(SetLanguageEvent.SignIn) }
        )
    }
}

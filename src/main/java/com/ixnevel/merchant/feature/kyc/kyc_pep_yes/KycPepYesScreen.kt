/*
 * Draws the PEP declaration form purely from a PepYesUi snapshot and turns every tap or keystroke
 * into a PepYesEvent passed to onEvent, so the screen keeps no state of its own. Ek3Screen takes
 * the load status and wiring for back, retry and sign-in, and its content lambda supplies the
 * options used for the wealth-source list. Field errors are read from state.errors by field-name
 * key.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * PEP declaration: the related person's name and position, plus the source of wealth.
 */
@Composable
fun KycPepYesScreen(state: PepYesUi, onEvent: (PepYesEvent) -> Unit) {
    // Retry and sign-in are wired twice, here and to Ek3Failure in the actions slot, and both send
    // the same events. The save button reads state.saving for both its label and its enabled flag,
    // so it cannot be tapped again during a save.
    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_pep_yes_top),
        onBack = { onEvent(PepYesEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(PepYesEvent.Retry) },
        onSignIn = { onEvent(PepYesEvent.SignIn) },
        footer = {
            Ek3Failure(state.error, { onEvent(PepYesEvent.Retry) }, { onEvent(PepYesEvent.SignIn) })
            val label = stringResource(
                if (state.saving) R.string.kyc_kyc_pep_yes_saving else R.string.kyc_kyc_pep_yes_save,
            )
            IxnevelButton(
                text = label,
                onClick = { onEvent(PepYesEvent.Save) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.saving,
            )
        },
    ) { options ->
        Text(
            text = stringResource(R.string.kyc_kyc_pep_yes_tag),
            color = IxnevelTheme.colors.warn.content,
            style = MaterialTheme.typography.labelMedium,
        )
        Ek3Title(stringResource(R.string.kyc_kyc_pep_yes_title))
        Ek3Lead(stringResource(R.string.kyc_kyc_pep_yes_body))

        // The keys "pepName", "pepPosition" and "wealthSource" must match the keys used by
        // whatever fills state.errors. A missing key gives null, and the field then shows no
        // error.
        Ek3Field(
            state.pepName, { onEvent(PepYesEvent.Name(it)) },
            stringResource(R.string.kyc_kyc_pep_yes_who),
            state.errors["pepName"],
        )
        Ek3Field(
            state.pepPosition, { onEvent(PepYesEvent.Position(it)) },
            stringResource(R.string.kyc_kyc_pep_yes_position),
            state.errors["pepPosition"],
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.kyc_kyc_pep_yes_wealth),
                style = MaterialTheme.typography.titleSmall,
            )
            // An option counts as selected only when its id equals state.wealthSource, so an
            // unmatched value leaves nothing selected. Tapping sends the id and waits for new
            // state.
            options.wealthSources.forEach { option ->
                Ek3Choice(
                    selected = state.wealthSource == option.id,
                    onClick = { onEvent(PepYesEvent.Wealth(option.id)) },
                    label = option.label,
                )
            }
            state.errors["wealthSource"]?.let { CaseNote(it, CaseTone.Bad) }
        }

        // Each message in state.messages becomes its own bad-tone note at the end; an empty list
        // draws nothing.
        state.messages.forEach { CaseNote(it, CaseTone.Bad) }
    }
}

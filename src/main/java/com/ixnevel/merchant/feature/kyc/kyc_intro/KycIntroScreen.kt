/*
 * Draws the KYC intro page inside KycPage and turns every user action into a KycIntroEvent for
 * onEvent, keeping no state of its own. The step count and footer button read the Ready payload
 * when there is one, while the body goes through LoadableContent with Retry and SignIn callbacks.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/**
 * KYC intro screen. The primary action's label depends on the application's status and progress.
 */
@Composable
fun KycIntroScreen(state: Loadable<KycIntroUi>, onEvent: (KycIntroEvent) -> Unit) {
    // ui is null for every non-Ready state, so until data arrives the footer stays empty and
    // totalSteps uses 9.
    val ui = (state as? Loadable.Ready)?.value
    KycPage(
        title = stringResource(R.string.kyc_kyc_intro_title),
        onBack = { onEvent(KycIntroEvent.Back) },
        onSaveExit = { onEvent(KycIntroEvent.SaveExit) },
        step = 0,
        total = ui?.application?.stepsTotal ?: 9,
        scrollable = true,
        footer = {
            ui?.let {
                val label = when (it.action) {
                    IntroAction.Start -> R.string.kyc_kyc_intro_start
                    IntroAction.Continue -> R.string.kyc_kyc_intro_continue
                    IntroAction.Status -> R.string.kyc_kyc_intro_status
                }
                // Every label sends the same Primary event, so the chosen action shows only in the
                // button text.
                KycButton(stringResource(label), { onEvent(KycIntroEvent.Primary) })
            }
        },
    ) {
        LoadableContent(state, { onEvent(KycIntroEvent.Retry) }, { onEvent(KycIntroEvent.SignIn) }) {
            // The heading, the list of what to have to hand and the minutes banner.
            ComposableSingletonsKycIntroScreen.introContent(it)
            Text(
                stringResource(R.string.kyc_kyc_intro_benefits_back),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // The options carry no notice text of their own, so the bundled copy is shown.
            KycBody(stringResource(R.string.kyc_kyc_intro_erg_copy))
        }
    }
}

/*
 * Draws the business-type step of the KYC flow as stateless UI: it reads everything from KycTypeUi
 * and reports every user action as a KycTypeEvent through onEvent. Once the options load, each
 * business type becomes a radio card, and the documents for the chosen type are listed below the
 * cards. Any message and failure are shown after that list.
 */
package com.ixnevel.merchant.feature.kyc.kyc_type

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycBusinessType
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBody
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycRadioCard
import com.ixnevel.merchant.feature.kyc.kyc_intro.title
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun KycTypeScreen(state: KycTypeUi, onEvent: (KycTypeEvent) -> Unit) {
    // The step counter is fixed at 1 of 9, and Continue is enabled only when state.canContinue is
    // true.
    KycPage(
        title = stringResource(R.string.kyc_kyc_type_title),
        onBack = { onEvent(KycTypeEvent.Back) },
        onSaveExit = { onEvent(KycTypeEvent.SaveExit) },
        step = 1,
        total = 9,
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_type_continue),
                onClick = { onEvent(KycTypeEvent.Continue) },
                enabled = state.canContinue,
            )
        },
    ) {
        LoadableContent(
            state = state.options,
            onRetry = { onEvent(KycTypeEvent.Retry) },
            onSignIn = { onEvent(KycTypeEvent.SignIn) },
        ) { options ->
            KycH1(stringResource(R.string.kyc_kyc_type_heading))
            KycBody(stringResource(R.string.kyc_kyc_type_lead))
            // A card shows as selected when its id equals state.selected, and tapping it sends
            // Pick with that id; the Unknown type gets no subtitle.
            options.businessTypes.forEach { type ->
                KycRadioCard(
                    title = type.label,
                    sub = type.id.sub()?.let { stringResource(it) },
                    selected = state.selected == type.id,
                    onClick = { onEvent(KycTypeEvent.Pick(type.id)) },
                )
            }
            DocsLine(options, state.selected)
            // The message shows in the error colour only when it is non-null.
            state.message?.let {
                Text(
                    text = it,
                    color = IxnevelTheme.colors.bad.content,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The retry and sign-in handlers are the same ones given to LoadableContent.
            KycFailure(state.failure, { onEvent(KycTypeEvent.Retry) }, { onEvent(KycTypeEvent.SignIn) })
        }
    }
}

// Lists the documents required for the selected business type, if any.
@Composable
private fun DocsLine(options: KycOptions, selected: KycBusinessType?) {
    // Nothing is drawn when no listed type matches the selection, including when nothing is
    // selected.
    val docs = options.businessTypes.firstOrNull { it.id == selected }?.docs ?: return
    // With two documents, the labels join as "A, B" inside the format string.
    val labels = docs.map { stringResource(it.title()) }
    Text(
        text = stringResource(R.string.kyc_kyc_type_docs, labels.joinToString(", ")),
        color = IxnevelTheme.colors.muted,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * The when covers every type; Unknown maps to null, which leaves its card without a subtitle.
 */
private fun KycBusinessType.sub(): Int? = when (this) {
    KycBusinessType.Individual -> R.string.kyc_kyc_type_individual_sub
    KycBusinessType.SoleProprietor -> R.string.kyc_kyc_type_sole_sub
    KycBusinessType.Company -> R.string.kyc_kyc_type_company_sub
    KycBusinessType.Unknown -> null
}

/*
 * Renders the ID-name check step of KYC, where body and footer both branch on two facts: whether
 * the check is Ready and whether a next step is set. With no next step, the body shows a warning
 * hero, the typed name beside the ID name, and any failure, and the footer (once the check is
 * Ready) offers Use ID name or Rescan. With a next step, an info hero and a single result button
 * replace all of that. Every user action goes back to the caller as a KycIdMismatchEvent through
 * onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_mismatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Compare the typed name with the name on the ID. On a mismatch the merchant can use the ID name or rescan;
 *  when a next step is already known, a result button is shown instead. */
@Composable
fun KycIdMismatchScreen(state: KycIdMismatchUi, onEvent: (KycIdMismatchEvent) -> Unit) {
    // True only when the check is Ready and no next step is set. For example, Ready with next set
    // gives false, so the footer takes the SeeResult branch; a check that is not Ready with next
    // null also gives false and shows no buttons.
    val mismatch = state.check is Loadable.Ready && state.next == null
    KycPage(
        title = "",
        onBack = { onEvent(KycIdMismatchEvent.Back) },
        onSaveExit = { onEvent(KycIdMismatchEvent.SaveExit) },
        null,
        0,
        footer = {
            if (mismatch) {
                // Only this button is gated on busy; Rescan stays tappable while a request is in
                // flight.
                KycButton(stringResource(R.string.kyc_kyc_id_mismatch_use), { onEvent(KycIdMismatchEvent.UseIdName) }, enabled = !state.busy)
                KycButton(stringResource(R.string.kyc_kyc_id_mismatch_rescan), { onEvent(KycIdMismatchEvent.Rescan) }, style = KycButtonStyle.Ghost, icon = KycIcons.camera)
            } else if (state.next != null) {
                KycButton(stringResource(R.string.kyc_kyc_id_mismatch_see), { onEvent(KycIdMismatchEvent.SeeResult) })
            }
        },
    ) {
        LoadableContent(state.check, onRetry = { onEvent(KycIdMismatchEvent.Retry) }, onSignIn = { onEvent(KycIdMismatchEvent.SignIn) }) { check ->
            if (state.next != null) {
                KycHero(IxnevelTheme.colors.info, KycIcons.idCard, stringResource(R.string.kyc_kyc_id_mismatch_other_title), stringResource(R.string.kyc_kyc_id_mismatch_other_body))
            } else {
                KycHero(IxnevelTheme.colors.warn, KycIcons.idCard, stringResource(R.string.kyc_kyc_id_mismatch_title), stringResource(R.string.kyc_kyc_id_mismatch_body))
                KycCard {
                    NameRow(stringResource(R.string.kyc_kyc_id_mismatch_typed), check.typedName.orEmpty())
                    // Falls back from idName to the extracted full name, then to an empty string,
                    // so the row renders even when both are null.
                    NameRow(stringResource(R.string.kyc_kyc_id_mismatch_on_id), check.idName ?: check.extracted?.fullName.orEmpty())
                }
                // Failures show only in the mismatch branch, not when a next step is set.
                KycFailure(state.failure, onRetry = { onEvent(KycIdMismatchEvent.Retry) }, onSignIn = { onEvent(KycIdMismatchEvent.SignIn) })
            }
        }
    }
}

@Composable
private fun NameRow(label: String, value: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // weight(1f) gives the label all leftover width, pushing the value to the row's end at its
        // natural width.
        Text(label, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(value, color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.titleSmall)
    }
}

/*
 * Renders the NADRA check failure page from a Loadable of the latest CNIC check and forwards every
 * tap as a KycNadraFailEvent to the caller's handler, keeping no state of its own. The footer
 * changes with the loaded check. A no-match gets re-scan and NADRA-centre buttons, any other
 * status gets a single other-action button, and nothing is shown until a value is ready. The body
 * goes through LoadableContent with retry and sign-in callbacks. It shows an error icon, a
 * heading, subtext and a note whose text comes from statusLabel for the check's status.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_fail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycIcon
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun KycNadraFailScreen(state: Loadable<KycCnicCheck>, onEvent: (KycNadraFailEvent) -> Unit) {
    // c is null whenever the state is not Ready, so both noMatch and the footer below are keyed
    // off this one value.
    val c = (state as? Loadable.Ready)?.value
    // Only an actual no-match (or an unknown state) asks for a re-scan. Any other
    // NADRA outcome routes the merchant elsewhere (see ViewModel) rather than here.
    val noMatch =
        c == null || c.status == KycCnicCheckStatus.NoMatch || c.status == KycCnicCheckStatus.Unknown
    KycPage(
        "",
        onBack = { onEvent(KycNadraFailEvent.Back) },
        footer = c?.let {
            {
                if (noMatch) {
                    KycPrimary(stringResource(R.string.kyc_kyc_nadra_fail_rescan), { onEvent(KycNadraFailEvent.Rescan) })
                    KycGhostButton(stringResource(R.string.kyc_kyc_nadra_fail_centre)) { onEvent(KycNadraFailEvent.NadraCentre) }
                } else {
                    KycPrimary(stringResource(R.string.kyc_kyc_nadra_fail_other_action), { onEvent(KycNadraFailEvent.Other) })
                }
            }
        }
    ) {
        // Retry and SignIn reach the caller only through this wrapper. The ViewModel answers Retry
        // by calling load again and SignIn by calling signInAgain.
        LoadableContent(
            state = state,
            onRetry = { onEvent(KycNadraFailEvent.Retry) },
            onSignIn = { onEvent(KycNadraFailEvent.SignIn) }
        ) { check ->
            KycIcon(Icons.Rounded.ErrorOutline, bg = IxnevelTheme.colors.bad.container, iconColor = IxnevelTheme.colors.bad.content)
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.kyc_kyc_nadra_fail_heading),
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.SemiBold),
                color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center
            )
            Text(
                stringResource(R.string.kyc_kyc_nadra_fail_sub),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)).padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text("!", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                // A full stop is appended to the label here, so each status string is shown with
                // one extra trailing period.
                Text(
                    "${statusLabel(check.status)}.",
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

/**
 * This is marked Composable only because stringResource reads resources through composition, so it
 * can be called only from composable code. The when has no else branch, so every status must be
 * listed, and a newly added status won't compile until it gets a string here.
 */
@Composable
internal fun statusLabel(status: KycCnicCheckStatus): String = when (status) {
    KycCnicCheckStatus.NoMatch -> stringResource(R.string.kyc_kyc_nadra_fail_s_no_match)
    KycCnicCheckStatus.Read -> stringResource(R.string.kyc_kyc_nadra_fail_s_read)
    KycCnicCheckStatus.Checking -> stringResource(R.string.kyc_kyc_nadra_fail_s_checking)
    KycCnicCheckStatus.NadraUnavailable -> stringResource(R.string.kyc_kyc_nadra_fail_s_unavailable)
    KycCnicCheckStatus.InUse -> stringResource(R.string.kyc_kyc_nadra_fail_s_in_use)
    KycCnicCheckStatus.Expired -> stringResource(R.string.kyc_kyc_nadra_fail_s_expired)
    KycCnicCheckStatus.NameMismatch -> stringResource(R.string.kyc_kyc_nadra_fail_s_name)
    // Unknown reuses the no-match string, in line with noMatch above, which also treats Unknown as
    // a no-match.
    KycCnicCheckStatus.Unknown -> stringResource(R.string.kyc_kyc_nadra_fail_s_no_match)
}

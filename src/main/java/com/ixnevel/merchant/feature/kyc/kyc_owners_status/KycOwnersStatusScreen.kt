/*
 * Renders the owner-verification status screen from an OwnersStatusUi state and keeps no state of
 * its own: every tap goes back to the caller as an OwnersStatusEvent through the single onEvent
 * callback. Ek3Screen is handed both the failure content and the loaded content. The loaded
 * content walks the owner list once to draw the rows and their action links, then counts the same
 * list again for the pending banner. OwnerRow turns one KycOwner and the app language into a
 * subtitle and a status pill. The sending label and the resent note appear only when the caller
 * sets resending and sentToMasked in the state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owners_status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.KycOwner
import com.ixnevel.merchant.core.net.gen.KycOwnerStatus
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Pill
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Row
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Day
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBanner
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseLink
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * KYC owners status: lists each owner with their verification status. Owners that are not
 * verified yet get a Resend link and a Fix number link, and a banner counts how many are
 * still waiting.
 */
@Composable
fun KycOwnersStatusScreen(state: OwnersStatusUi, onEvent: (OwnersStatusEvent) -> Unit) {
    // The language is read once here and passed to every OwnerRow, which uses it to format that
    // row's dates.
    val lang = appLanguage()
    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_owners_status_top),
        onBack = remember(onEvent) { { onEvent(OwnersStatusEvent.Back) } },
        loaded = state.loaded,
        onRetry = remember(onEvent) { { onEvent(OwnersStatusEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(OwnersStatusEvent.SignIn) } },
        footer = {
            Ek3Failure(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(OwnersStatusEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(OwnersStatusEvent.SignIn) } },
            )
            CasePrimary(
                label = stringResource(R.string.kyc_kyc_owners_status_add),
                onClick = remember(onEvent) { { onEvent(OwnersStatusEvent.AddOwner) } },
            )
        },
    ) { c ->
        Ek3Title(stringResource(R.string.kyc_kyc_owners_status_title))
        Ek3Lead(stringResource(R.string.kyc_kyc_owners_status_body))

        Ek3Card {
            // Every owner gets a row, and only owners who are not yet verified get the action
            // links beneath it.
            c.items.forEach { o ->
                OwnerRow(o, lang)
                // Any status other than Verified counts as unverified here, Expired included, so
                // expired owners can also be sent a new link.
                if (o.status != KycOwnerStatus.Verified) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Only the owner whose ownerId equals state.resending shows the sending
                        // text. The click lambda is keyed on o as well as onEvent, so each row's
                        // lambda carries that row's own ownerId.
                        CaseLink(
                            if (state.resending == o.ownerId) {
                                stringResource(R.string.kyc_kyc_owners_status_sending)
                            } else {
                                stringResource(R.string.kyc_kyc_owners_status_resend)
                            },
                            remember(onEvent, o) { { onEvent(OwnersStatusEvent.Resend(o.ownerId)) } },
                        )
                        // FixNumber carries no owner id, so the event is the same whichever row's
                        // link was tapped.
                        CaseLink(
                            stringResource(R.string.kyc_kyc_owners_status_fix),
                            remember(onEvent) { { onEvent(OwnersStatusEvent.FixNumber) } },
                        )
                    }
                }
            }
        }

        // The note shows only while sentToMasked is non-null, and it always uses the Ok tone.
        state.sentToMasked?.let {
            CaseNote(text = stringResource(R.string.kyc_kyc_owners_status_resent, ltr(it)), tone = CaseTone.Ok)
        }

        // This uses the same test as the link check above, so the count always equals the number
        // of rows that have links. For example, three owners with one Verified and one Expired
        // give pending 2 and the plural message.
        val pending = c.items.count { it.status != KycOwnerStatus.Verified }
        if (pending > 0) {
            // A count of exactly 1 picks the singular string and any larger count picks the plural
            // one; the count is passed as the format argument in both cases.
            CaseBanner(
                tone = CaseTone.Warn,
                title = if (pending == 1) stringResource(R.string.kyc_kyc_owners_status_waiting_one, pending)
                else stringResource(R.string.kyc_kyc_owners_status_waiting_many, pending),
                body = stringResource(R.string.kyc_kyc_owners_status_remind),
            )
        }
    }
}

@Composable
private fun OwnerRow(o: KycOwner, lang: AppLanguage) {
    val c = IxnevelTheme.colors
    val pct = ltr(stringResource(R.string.kyc_kyc_owners_status_percent, o.sharePercent))
    // The first matching branch wins, so an applicant always gets the applicant text, even when
    // verified. A Verified owner with no verifiedAt falls through to the link branch or to the
    // bare percentage.
    val sub = when {
        o.isApplicant -> stringResource(R.string.kyc_kyc_owners_status_you, pct)
        o.status == KycOwnerStatus.Verified && o.verifiedAt != null ->
            stringResource(R.string.kyc_kyc_owners_status_verified_on, pct, ek3Day(o.verifiedAt, lang))
        // Both link dates must be present; if either is null, the subtitle is just the share
        // percentage.
        o.linkSentAt != null && o.linkExpiresAt != null ->
            stringResource(R.string.kyc_kyc_owners_status_link, pct, ek3Day(o.linkSentAt, lang), ek3Day(o.linkExpiresAt, lang))
        else -> pct
    }
    Ek3Row(
        icon = IxnevelIcons.user,
        title = o.name,
        sub = sub,
        trailing = {
            when (o.status) {
                // Verified gets the ok colour and Expired the bad colour; every other status falls
                // to the waiting pill in the warn colour.
                KycOwnerStatus.Verified -> Ek3Pill(stringResource(R.string.kyc_kyc_owners_status_verified), c.ok)
                KycOwnerStatus.Expired -> Ek3Pill(stringResource(R.string.kyc_kyc_owners_status_expired), c.bad)
                else -> Ek3Pill(stringResource(R.string.kyc_kyc_owners_status_waiting), c.warn)
            }
        },
    )
}

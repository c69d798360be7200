/*
 * Renders one step of the KYC flow as a stateless Compose screen. Everything shown comes from
 * KycRegulatoryUi, and every user action goes out as a KycRegulatoryEvent through onEvent, so the
 * screen holds no state of its own. Form answers (pep, fund source, tax residency and the ticks)
 * are read from state, while option lists, owners and the threshold come from the loaded payload.
 * The header step and the Continue footer appear only once that payload is Ready. OwnerRow and
 * roleLabel turn each owner into a name, a share-and-role line and a status pill.
 */
package com.ixnevel.merchant.feature.kyc.kyc_regulatory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycOwner
import com.ixnevel.merchant.core.net.gen.KycOwnerRole
import com.ixnevel.merchant.core.net.gen.KycOwnerStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCheck
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycLink
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.KycRadioCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycSelect
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Position of this screen in the KYC flow, shown in the page header. */
private const val STEP = 8

/**
 * Draws the page from state and reports input as events; the form only changes when the caller
 * sends back a new state.
 */
@Composable
fun KycRegulatoryScreen(
    state: KycRegulatoryUi,
    onEvent: (KycRegulatoryEvent) -> Unit,
) {
    // Sends Resume every time the lifecycle reaches resumed, on first display and on each return
    // to the screen; keying on Unit keeps recomposition from restarting the effect, and there is
    // nothing to undo on pause.
    LifecycleResumeEffect(Unit) {
        onEvent(KycRegulatoryEvent.Resume)
        onPauseOrDispose {}
    }
    // Null for any state other than Ready, so the step label and the footer stay hidden while
    // loading or after a load failure.
    val data = when (val s = state.data) {
        is Loadable.Ready -> s.value
        else -> null
    }
    KycPage(
        title = stringResource(R.string.kyc_kyc_regulatory_title),
        onBack = { onEvent(KycRegulatoryEvent.Back) },
        stepLabel = data?.let { stringResource(R.string.kyc_kyc_regulatory_step, ltr(STEP.toString())) },
        footer = data?.let {
            {
                // While state.saving is true the button shows the saving label; what Continue does
                // is left to the event handler.
                KycPrimary(
                    text = stringResource(R.string.kyc_kyc_regulatory_continue),
                    onClick = { onEvent(KycRegulatoryEvent.Continue) },
                    busy = state.saving,
                    busyLabel = stringResource(R.string.kyc_kyc_regulatory_saving),
                )
            }
        },
    ) {
        // The trailing lambda receives d, the loaded payload that the option lists, owners,
        // threshold and ownersComplete below are read from.
        LoadableContent(
            state = state.data,
            onRetry = { onEvent(KycRegulatoryEvent.Retry) },
            onSignIn = { onEvent(KycRegulatoryEvent.SignIn) },
        ) { d ->
            KycHeading(stringResource(R.string.kyc_kyc_regulatory_heading))
            KycPara(stringResource(R.string.kyc_kyc_regulatory_intro))
            Text(
                text = stringResource(R.string.kyc_kyc_regulatory_pep),
                style = MaterialTheme.typography.titleSmall,
            )
            KycPara(stringResource(R.string.kyc_kyc_regulatory_pep_hint))
            // The two cards form a yes/no pair driven by one boolean: No is selected when form.pep
            // is false and Yes when it is true, so exactly one is always selected.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each wrapper row takes weight 1, so the two cards split the width left after the
                // 10dp gap.
                Row(modifier = Modifier.weight(1f)) {
                    KycRadioCard(
                        stringResource(R.string.kyc_kyc_regulatory_no),
                        null,
                        !state.form.pep,
                        { onEvent(KycRegulatoryEvent.Pep(false)) },
                    )
                }
                Row(modifier = Modifier.weight(1f)) {
                    KycRadioCard(
                        stringResource(R.string.kyc_kyc_regulatory_yes),
                        null,
                        state.form.pep,
                        { onEvent(KycRegulatoryEvent.Pep(true)) },
                    )
                }
            }
            // The selected value comes from state.fundSource, and the options come from the
            // payload as id-to-label pairs.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_regulatory_fund),
                value = state.fundSource,
                onSelect = { onEvent(KycRegulatoryEvent.FundSource(it)) },
                options = d.fundSources.map { it.id to it.label },
            )
            // The heading embeds uboThresholdPercent after passing it through ltr; a threshold of
            // 25 puts 25 into the string.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.kyc_kyc_regulatory_owners, ltr(d.uboThresholdPercent.toString())),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                )
                SampleChip()
            }
            // Owners are drawn in payload order, and an empty list leaves the card empty.
            KycCard {
                d.owners.forEach { owner ->
                    OwnerRow(owner)
                }
            }
            // Only sends AddOwner; the owner list changes only when a new payload arrives.
            KycGhostButton(
                label = stringResource(R.string.kyc_kyc_regulatory_add_owner),
                onClick = { onEvent(KycRegulatoryEvent.AddOwner) },
            )
            KycLink(
                label = stringResource(R.string.kyc_kyc_regulatory_who_verified),
                onClick = { onEvent(KycRegulatoryEvent.OwnersStatus) },
            )
            // Only shown when state.asksOwnersComplete is true; if it is false, no other-owners
            // answer can be given on this screen.
            if (state.asksOwnersComplete) {
                // When d.ownersComplete is true the box stays ticked even after the user unticks
                // it, though NoOtherOwners(false) is still sent.
                KycCheck(
                    text = stringResource(R.string.kyc_kyc_regulatory_no_others),
                    // Already ticked when the server reports the owner list as complete.
                    checked = state.form.noOtherOwners || d.ownersComplete,
                    onCheckedChange = { onEvent(KycRegulatoryEvent.NoOtherOwners(it)) },
                )
            }
            // Tax residency works like the fund selector: the value comes from state and the
            // options from the payload.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_regulatory_tax),
                value = state.taxResidency,
                onSelect = { onEvent(KycRegulatoryEvent.TaxResidency(it)) },
                options = d.taxResidency.map { it.id to it.label },
            )
            KycCheck(
                text = stringResource(R.string.kyc_kyc_regulatory_atl),
                checked = state.form.atl,
                onCheckedChange = { onEvent(KycRegulatoryEvent.Atl(it)) },
            )
            KycPara(stringResource(R.string.kyc_kyc_regulatory_atl_hint))
            // Confirm and agree are two separate ticks held in form.confirm and form.agree.
            KycCheck(
                text = stringResource(R.string.kyc_kyc_regulatory_confirm),
                checked = state.form.confirm,
                onCheckedChange = { onEvent(KycRegulatoryEvent.Confirm(it)) },
            )
            KycCheck(
                text = stringResource(R.string.kyc_kyc_regulatory_agree),
                checked = state.form.agree,
                onCheckedChange = { onEvent(KycRegulatoryEvent.Agree(it)) },
            )
            KycLink(
                label = stringResource(R.string.kyc_kyc_regulatory_read_agreement),
                onClick = { onEvent(KycRegulatoryEvent.ReadAgreement) },
            )
            // The warning shows whenever state.ticksMissing is set, and the decision about which
            // ticks are missing is made outside this screen.
            if (state.ticksMissing) {
                KycBanner(
                    tone = IxnevelTheme.colors.bad,
                    title = stringResource(R.string.kyc_kyc_regulatory_ticks_title),
                    body = stringResource(R.string.kyc_kyc_regulatory_ticks_body),
                    icon = IxnevelIcons.alert,
                )
            }
            // A server message is shown as the banner title with no body text.
            state.message?.let { msg ->
                KycBanner(tone = IxnevelTheme.colors.bad, title = msg, body = null, icon = IxnevelIcons.alert)
            }
            // This failure sits inside the loaded content, apart from state.data's load failure,
            // and its retry sends Continue again rather than Retry.
            state.error?.let {
                ScreenStateView(
                    state = it,
                    onRetry = { onEvent(KycRegulatoryEvent.Continue) },
                    onSignIn = { onEvent(KycRegulatoryEvent.SignIn) },
                )
            }
        }
    }
}

/**
 * Draws one owner: name and subtitle on the left taking the spare width, and a status pill on the
 * right.
 */
@Composable
private fun OwnerRow(owner: KycOwner) {
    val c = IxnevelTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = owner.name,
                style = MaterialTheme.typography.titleSmall,
            )
            // Fills the subtitle with the share percent, passed through ltr, and the role label;
            // for example sharePercent 40 with Director puts 40 and the director label into the
            // string.
            Text(
                text = stringResource(
                    R.string.kyc_kyc_regulatory_owner_sub,
                    ltr(owner.sharePercent.toString()),
                    roleLabel(owner.role),
                ),
                color = c.muted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Maps each status to a pill label and tone (ok, warn or bad); Unknown draws nothing, so
        // the text column takes the full row.
        when (owner.status) {
            KycOwnerStatus.Verified -> KycPill(text = stringResource(R.string.kyc_kyc_regulatory_verified), tone = c.ok)
            KycOwnerStatus.Waiting -> KycPill(text = stringResource(R.string.kyc_kyc_regulatory_invited), tone = c.warn)
            KycOwnerStatus.Expired -> KycPill(text = stringResource(R.string.kyc_kyc_regulatory_expired), tone = c.bad)
            KycOwnerStatus.Unknown -> { /* no pill */ }
        }
    }
}

/** Unknown roles fall back to the plain owner label. */
@Composable
private fun roleLabel(role: KycOwnerRole): String = stringResource(
    when (role) {
        KycOwnerRole.Owner -> R.string.kyc_kyc_regulatory_role_owner
        KycOwnerRole.Partner -> R.string.kyc_kyc_regulatory_role_partner
        KycOwnerRole.Director -> R.string.kyc_kyc_regulatory_role_director
        // ControlsNoShares gets its own label instead of the owner label.
        KycOwnerRole.ControlsNoShares -> R.string.kyc_kyc_regulatory_role_controls
        KycOwnerRole.Unknown -> R.string.kyc_kyc_regulatory_role_owner
    }
)

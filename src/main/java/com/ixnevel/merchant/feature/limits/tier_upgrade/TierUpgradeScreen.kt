/*
 * Renders the tier-upgrade flow from a TierUpgradeUi state and sends every user action back
 * through onEvent as a TierUpgradeEvent, so all state changes happen in the caller. Once the
 * content is loaded, its wantsDocuments flag chooses one of three boards. The first is a document
 * form with a send button. The second is a confirmation board when the upgrade status is Active.
 * Any other case gets a waiting-for-review board. The sending, canSend, files and problem fields live
 * on the state, beside the loaded content rather than inside it, so a send in progress or a send
 * failure is drawn over content that is already loaded.
 */
package com.ixnevel.merchant.feature.limits.tier_upgrade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgrade
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeStatus
import com.ixnevel.merchant.feature.limits.limits.LkBanner
import com.ixnevel.merchant.feature.limits.limits.LkCard
import com.ixnevel.merchant.feature.limits.limits.LkFailure
import com.ixnevel.merchant.feature.limits.limits.LkFileRow
import com.ixnevel.merchant.feature.limits.limits.LkHeading
import com.ixnevel.merchant.feature.limits.limits.LkHero
import com.ixnevel.merchant.feature.limits.limits.LkIcons
import com.ixnevel.merchant.feature.limits.limits.LkKv
import com.ixnevel.merchant.feature.limits.limits.LkPage
import com.ixnevel.merchant.feature.limits.limits.LkPrimary
import com.ixnevel.merchant.feature.limits.limits.LkSecondary
import com.ixnevel.merchant.feature.limits.limits.LkSmall
import com.ixnevel.merchant.feature.limits.limits.LkTone
import com.ixnevel.merchant.feature.limits.limits.lkDateTime
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun TierUpgradeScreen(
    state: TierUpgradeUi,
    onEvent: (TierUpgradeEvent) -> Unit,
) {
    // Read once at the top and used only to format the expected-by date on the review board.
    val language = appLanguage()
    // The subtitle and back action are built only when the content is Ready and wantsDocuments is
    // true. For the review and Active boards, and before loading finishes, both are passed as
    // null.
    LkPage(
        title = (state.loaded as? Loadable.Ready)
            ?.value
            ?.takeIf { it.wantsDocuments }
            ?.let { stringResource(R.string.limits_tier_upgrade_title) },
        onBack = (state.loaded as? Loadable.Ready)
            ?.value
            ?.takeIf { it.wantsDocuments }
            ?.let { { onEvent(TierUpgradeEvent.Back) } },
        state = state.loaded,
        onRetry = { onEvent(TierUpgradeEvent.Retry) },
        onSignIn = { onEvent(TierUpgradeEvent.SignIn) },
        footer = { content ->
            if (content.wantsDocuments) {
                // The label switches to the sending text while sending. The enabled flag follows
                // state.canSend alone, not sending.
                LkPrimary(
                    label = stringResource(
                        if (state.sending) R.string.limits_tier_upgrade_sending
                        else R.string.limits_tier_upgrade_send,
                    ),
                    onClick = { onEvent(TierUpgradeEvent.Send) },
                    enabled = state.canSend,
                )
            } else {
                // With no documents wanted, the Active and review boards share this single action,
                // which fires BackToLimits rather than Back.
                LkPrimary(
                    label = stringResource(R.string.limits_limits_kit_back_to_limits),
                    onClick = { onEvent(TierUpgradeEvent.BackToLimits) },
                )
            }
        },
    ) { content ->
        val upgrade = content.upgrade

        // wantsDocuments is checked first, so a Declined or other status still shows the form
        // whenever documents are wanted. Upgrade status only decides between the other two boards.
        if (content.wantsDocuments) {
            LkHeading(
                title = stringResource(R.string.limits_tier_upgrade_heading),
                subtitle = stringResource(
                    R.string.limits_tier_upgrade_intro,
                    ltr(content.limits.tier.toString()),
                    ltr(content.targetTier.toString()),
                ),
            )

            // A declined upgrade that still wants documents shows the refusal banner above the
            // form. The banner body is the reason text from the upgrade, not a local string.
            if (upgrade?.status == LimitsTierUpgradeStatus.Declined) {
                LkBanner(
                    tone = LkTone.Bad,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.limits_tier_upgrade_declined_title),
                    body = upgrade.declinedReasonText,
                )
            }

            LkCard {
                // The current tier row always shows, using the daily maximum from the merchant's
                // present limits.
                LkKv(
                    label = stringResource(
                        R.string.limits_tier_upgrade_now,
                        ltr(content.limits.tier.toString()),
                    ),
                    value = stringResource(
                        R.string.limits_tier_upgrade_a_day,
                        ltr(formatMinor(content.limits.daily.maxMinor)),
                    ),
                    divider = false,
                )
                // The next-tier row is skipped when targetDailyMinor is null. When present,
                // content.sample is shown as a second value line under the daily amount.
                content.targetDailyMinor?.let { target ->
                    LkKv(
                        label = stringResource(
                            R.string.limits_tier_upgrade_next,
                            ltr(content.targetTier.toString()),
                        ),
                        value = stringResource(
                            R.string.limits_tier_upgrade_a_day,
                            ltr(formatMinor(target)),
                        ),
                        sample = content.sample,
                    )
                }
            }

            LkCard {
                Text(
                    text = stringResource(R.string.limits_tier_upgrade_docs_title),
                    style = MaterialTheme.typography.titleSmall,
                )
                LkSmall(stringResource(R.string.limits_tier_upgrade_docs_note))

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    // Files come from the state, not the loaded content, so adding a file redraws
                    // this list without touching the loaded data.
                    for (file in state.files) {
                        LkFileRow(file)
                    }
                }

                // Adding documents is blocked only while sending, so files cannot change during a
                // send.
                LkSecondary(
                    label = stringResource(R.string.limits_tier_upgrade_add_document),
                    icon = LkIcons.upload,
                    onClick = { onEvent(TierUpgradeEvent.AddFile) },
                    enabled = !state.sending,
                )
            }

            // A null problem draws nothing here. Each non-null problem draws exactly one banner or
            // failure block below the documents card.
            when (val problem = state.problem) {
                null -> Unit
                is TierSendProblem.Failed ->
                    LkFailure(problem.state, { onEvent(TierUpgradeEvent.Retry) }, { onEvent(TierUpgradeEvent.SignIn) })
                TierSendProblem.AlreadyOpen -> LkBanner(
                    tone = LkTone.Warn,
                    icon = IxnevelIcons.info,
                    title = stringResource(R.string.limits_tier_upgrade_open_title),
                    body = stringResource(R.string.limits_tier_upgrade_open_body),
                )
                TierSendProblem.NotConfirmed -> LkBanner(
                    tone = LkTone.Warn,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.limits_tier_upgrade_unconfirmed_title),
                    body = stringResource(R.string.limits_tier_upgrade_unconfirmed_body),
                )
                is TierSendProblem.Documents -> LkBanner(
                    tone = LkTone.Bad,
                    icon = IxnevelIcons.alert,
                    title = problem.message
                        ?: stringResource(R.string.limits_tier_upgrade_documents_refused),
                    body = null,
                )
            }
        } else if (upgrade?.status == LimitsTierUpgradeStatus.Active) {
            // Reached only when documents are not wanted and the status is Active.
            ActiveBoard(upgrade)
        } else {
            // This stays null when there is no upgrade or no expectedBy, and then the expected-by
            // line below is left out.
            val by = upgrade?.expectedBy?.let { lkDateTime(it, language) }
            LkHero(
                tone = LkTone.Accent,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.limits_tier_upgrade_review_title),
                body = stringResource(R.string.limits_tier_upgrade_review_body),
            )
            if (by != null) {
                LkSmall(stringResource(R.string.limits_tier_upgrade_expected_by, by))
            }
        }
    }
}

/**
 * Shows the confirmation for an Active upgrade, with the new tier number in the title. The card of
 * new per-day and per-payment limits appears only when newLimits is non-null, so an Active upgrade
 * without limits shows just the hero.
 */
@Composable
private fun ActiveBoard(upgrade: LimitsTierUpgrade) {
    LkHero(
        tone = LkTone.Ok,
        icon = IxnevelIcons.check,
        title = stringResource(R.string.limits_tier_upgrade_active_title, ltr(upgrade.targetTier.toString())),
        body = stringResource(R.string.limits_tier_upgrade_active_body),
    )
    upgrade.newLimits?.let { newLimits ->
        LkCard {
            // The first row has no divider and the second keeps the default, matching the current
            // and next rows on the documents board.
            LkKv(
                label = stringResource(R.string.limits_tier_upgrade_per_day),
                value = ltr(formatMinor(newLimits.perDayMinor)),
                divider = false,
            )
            LkKv(
                label = stringResource(R.string.limits_tier_upgrade_per_payment),
                value = ltr(formatMinor(newLimits.perPaymentMinor)),
            )
        }
    }
}

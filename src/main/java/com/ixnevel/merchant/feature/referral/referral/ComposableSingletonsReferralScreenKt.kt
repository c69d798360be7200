/*
 * Lays out the whole referral page from one ReferralsSummary: a navy banner with the per-shop
 * reward and the payment rule, a card with the merchant's code and share controls, a header with
 * any amount earned, the list of referrals, and the rules text with a terms link. The lambda keeps
 * no state of its own, so each part is rebuilt from whatever summary it is given. Money is
 * formatted from minor units by formatMinor, and both money and the code string are wrapped with
 * ltr before being shown.
 */
package com.ixnevel.merchant.feature.referral.referral

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.ReferralsSummary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.support.support_chat.J2Navy
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel

object ComposableSingletonsReferralScreenKt {
    // Page body shown for a loaded referral summary.
    internal val referralSummaryContent: @Composable
    ((ColumnScope).(ReferralsSummary) -> Unit) =
    { summary: ReferralsSummary ->
        val navyLabel = onNavyLabel
        J2Navy {
            // The banner's first and last lines share the onNavyLabel colour, read once into
            // navyLabel. The headline between them uses the theme's surface colour instead.
            Text(
                text = stringResource(R.string.referral_referral_label),
                style = MaterialTheme.typography.labelLarge,
                color = navyLabel,
            )
            // The reward per shop is stored in minor units. It is formatted, wrapped with ltr, and
            // then placed into the headline string.
            Text(
                text =
                    stringResource(
                        R.string.referral_referral_headline,
                        ltr(formatMinor(summary.rewardPerShop.amountMinor)),
                    ),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.surface,
            )
            // qualifyingPayments is passed twice: once to pick the plural form and once as the
            // format argument. For example, in English 1 picks the "one" form and 3 picks the
            // "other" form.
            Text(
                text =
                    pluralStringResource(
                        R.plurals.referral_referral_rule,
                        summary.qualifyingPayments,
                        summary.qualifyingPayments,
                    ),
                style = MaterialTheme.typography.bodySmall,
                color = navyLabel,
            )
        }
        Rv1Card {
            Column(
                modifier = Modifier.padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.referral_referral_your_code),
                    style = MaterialTheme.typography.labelMedium,
                    color = IxnevelTheme.colors.muted,
                )
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(IxnevelTheme.colors.accent.container, RoundedCornerShape(14.dp))
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The code is shown in a monospace font inside the accent-coloured box and
                    // wrapped with ltr.
                    Text(
                        text = ltr(summary.code),
                        style = MaterialTheme.typography.titleLarge,
                        fontFamily = FontFamily.Monospace,
                        color = IxnevelTheme.colors.accent.content,
                    )
                }
                // ShareRow receives the whole summary, not just the code.
                ShareRow(summary = summary)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.referral_referral_list), style = MaterialTheme.typography.titleMedium)
            // The earned amount appears only when it is strictly above zero. At zero or below, the
            // list title stands alone at the start of this SpaceBetween row.
            if (summary.earned.amountMinor > 0L) {
                Text(
                    text =
                        stringResource(
                            R.string.referral_referral_earned,
                            ltr(formatMinor(summary.earned.amountMinor)),
                        ),
                    style = MaterialTheme.typography.labelLarge,
                    color = IxnevelTheme.colors.ok.content,
                )
            }
        }
        if (summary.referrals.isEmpty()) {
            // When there are no referrals, this muted message replaces the card, so an empty card
            // is never drawn.
            Text(
                text = stringResource(R.string.referral_referral_none),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
        } else {
            Rv1Card {
                // Each row gets qualifyingPayments and a flag that is false only for the first
                // row. For example, three referrals receive false, true and true.
                summary.referrals.forEachIndexed { i, r -> ReferralRow(r, summary.qualifyingPayments, i > 0) }
            }
        }
        Text(
            text = stringResource(R.string.referral_referral_rules),
            style = MaterialTheme.typography.bodySmall,
            color = IxnevelTheme.colors.muted,
        )
        TermsLink(url = summary.termsUrl)
    }
}

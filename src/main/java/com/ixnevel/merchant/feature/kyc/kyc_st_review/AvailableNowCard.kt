/*
 * Builds a card of actions as rows, followed by a muted note with a shield icon. The caller passes
 * two flags that decide whether the payout and team rows appear, and three callbacks, one for each
 * row. The tap row always appears.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycListRow
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Holds no state of its own and only reports clicks through the callbacks, so the caller owns the
 * flags and what each click does.
 */
@Composable
fun AvailableNowCard(
    canPayout: Boolean,
    canTeam: Boolean,
    onPayout: () -> Unit,
    onSetup: () -> Unit,
    onTeam: () -> Unit
) {
    KycCard {
        Text(
            stringResource(R.string.kyc_kyc_st_review_avail_label),
            style = MaterialTheme.typography.labelLarge,
            color = IxnevelTheme.colors.muted
        )
        // When canPayout is false the row is left out entirely rather than shown disabled, so
        // onPayout cannot fire from this card.
        if (canPayout) {
            KycListRow(
                IxnevelIcons.bank,
                stringResource(R.string.kyc_kyc_st_review_avail_payout),
                stringResource(R.string.kyc_kyc_st_review_avail_payout_sub),
                onPayout
            )
        }
        // The only unconditional row; its trailing lambda hands SampleChip to KycListRow as extra
        // content, which no other row gets.
        KycListRow(
            IxnevelIcons.nfc,
            stringResource(R.string.kyc_kyc_st_review_avail_tap),
            stringResource(R.string.kyc_kyc_st_review_avail_tap_sub),
            onSetup
        ) { SampleChip() }
        if (canTeam) {
            KycListRow(
                IxnevelIcons.user,
                stringResource(R.string.kyc_kyc_st_review_avail_team),
                stringResource(R.string.kyc_kyc_st_review_avail_team_sub),
                onTeam
            )
        }
        // Everything from this label down is static text with no callbacks.
        Text(
            stringResource(R.string.kyc_kyc_st_review_unlocks),
            style = MaterialTheme.typography.labelLarge,
            color = IxnevelTheme.colors.muted
        )
        // spacedBy puts a fixed 8 dp gap between icon and text, and vertical centring lines the 18
        // dp icon up with the text.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The null content description marks the shield as decorative for accessibility
            // services, since the text beside it carries the meaning.
            Icon(
                IxnevelIcons.shield, null,
                tint = IxnevelTheme.colors.muted,
                modifier = Modifier.size(18.dp)
            )
            Text(
                stringResource(R.string.kyc_kyc_st_review_locked_line),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/*
 * Builds the member-removed success body from a MemberRemovedView. The joined phone string drives
 * both the hero body text and the phone row, and the nullable fields decide which title variant
 * and which card rows appear.
 */
package com.ixnevel.merchant.feature.team.member_removed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

import kotlin.collections.listOfNotNull

/**
 * MemberRemovedContent — the success page body: a check hero with the member-removed title and body,
 * followed by a card listing the removed member, the dropped phone(s) and the day the fee stops.
 */
@Composable
fun ColumnScope.MemberRemovedContent(view: MemberRemovedView) {
    // An empty phones list joins to an empty string, which selects the plain body and drops the
    // phone row; two phones are joined with a comma and a space between them.
    val phoneList = view.phones.joinToString(", ")
    // Named title when the removed member's name is known, plain title otherwise.
    val title = if (view.name != null) {
        stringResource(R.string.team_member_removed_title, view.name)
    } else {
        stringResource(R.string.team_member_removed_title_plain)
    }
    // Body mentions the dropped phone(s) when there are any.
    val body = if (phoneList.isNotEmpty()) {
        stringResource(R.string.team_member_removed_body, phoneList)
    } else {
        stringResource(R.string.team_member_removed_body_plain)
    }

    // The hero uses the Ok tone and check icon, and it is emitted before the card, so the column
    // places the summary above the details.
    Rv1Hero(Rv1Tone.Ok, IxnevelIcons.check, title, body)

    // Rows whose value is missing are left out; only the fee-stop date is shown left-to-right.
    DoneCard(
        listOfNotNull(
            view.name?.let { DoneRow(stringResource(R.string.team_member_removed_removed), it) },
            phoneList.ifEmpty { null }?.let { DoneRow(stringResource(R.string.team_member_removed_phone), it) },
            rv1Day(view.feeStopsFrom, appLanguage())?.let {
                // A null from rv1Day drops this row, so the card holds anywhere from zero to three
                // rows depending on which values are present.
                DoneRow(stringResource(R.string.team_member_removed_fee_stops), ltr(it))
            },
        ),
    )
}

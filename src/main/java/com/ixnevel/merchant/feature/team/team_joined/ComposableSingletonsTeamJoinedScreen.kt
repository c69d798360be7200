/*
 * Renders the success layout for the joined screen: a confirming hero that names the shop, then a
 * summary card. The role label is worked out from the view's role first, because it decides
 * whether the card gets a role row at all.
 */
package com.ixnevel.merchant.feature.team.team_joined

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthRole
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * The success section of the joined screen: a check hero with the title and
 * the shop, then a card listing the joined shop and, when the role is known,
 * the invited role.
 */
internal val teamJoinedSuccessContent: @Composable ColumnScope.(TeamJoinedView) -> Unit =
  { view ->
    val roleName = when (view.role) {
      // The when has no else branch, so it must cover every AuthRole value, and adding a role
      // stops compilation here until that role gets a label.
      AuthRole.Manager -> stringResource(R.string.team_team_joined_manager)
      AuthRole.Cashier -> stringResource(R.string.team_team_joined_cashier)
      AuthRole.Owner -> stringResource(R.string.team_team_joined_owner)
      // Unknown yields null, and listOfNotNull below then drops the role row: a Manager view shows
      // two rows, while an Unknown view shows only the shop row.
      AuthRole.Unknown -> null
    }

    Rv1Hero(
      tone = Rv1Tone.Ok,
      icon = IxnevelIcons.check,
      title = stringResource(R.string.team_team_joined_title),
      body = stringResource(R.string.team_team_joined_body, view.shop),
    )

    DoneCard(
      rows = listOfNotNull(
        DoneRow(stringResource(R.string.team_team_joined_shop), view.shop),
        roleName?.let { DoneRow(stringResource(R.string.team_team_joined_role), it) },
      ),
    )
  }

package com.ixnevel.merchant.feature.team.team_remove_confirm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.team.invite_manage.J10Kv

/** Payments and fee rows shown inside the removal confirmation card. */
internal val teamRemoveConfirmFeesContent: @Composable ColumnScope.() -> Unit = {
    J10Kv(
        label = stringResource(R.string.team_team_remove_confirm_payments),
        value = stringResource(R.string.team_team_remove_confirm_payments_value),
    )
    J10Kv(
        label = stringResource(R.string.team_team_remove_confirm_fee),
        value = stringResource(R.string.team_team_remove_confirm_fee_value),
    )
}

/*
 * Shows the kyc_kyc_id_expired_renewing string as a single bodyMedium Text in the theme's ink
 * color; as a ColumnScope extension it can only be called inside a Column.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_expired

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
internal fun ColumnScope.KycIdExpiredRenewingText() {
    Text(
        stringResource(R.string.kyc_kyc_id_expired_renewing),
        style = MaterialTheme.typography.bodyMedium,
        color = IxnevelTheme.colors.ink,
    )
}

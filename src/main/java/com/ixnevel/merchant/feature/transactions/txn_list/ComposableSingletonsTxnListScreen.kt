package com.ixnevel.merchant.feature.transactions.txn_list

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons

/** The download icon of the export action. */
internal val exportIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Ap1Icons.download,
        contentDescription = stringResource(R.string.transactions_txn_list_export),
        modifier = Modifier.size(20.dp),
    )
}

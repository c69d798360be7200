/*
 * Supplies the fixed offline message shown in a column: a muted label followed by three OfflineRow
 * entries, the first two passed true with a check icon and the last passed false with a close
 * icon.
 */
package com.ixnevel.merchant.feature.system.no_internet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Suppress("UnusedReceiverParameter")
internal object NoInternetScreenSingletons {
    /**
     * Held as a single lambda value inside an object, so every caller receives the same instance
     * on every recomposition instead of a freshly allocated lambda; all text comes from string
     * resources at composition time.
     */
    internal val offlineContent: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.system_no_internet_while),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(vertical = 10.dp),
        )
        OfflineRow(true, IxnevelIcons.check, stringResource(R.string.system_no_internet_safe))
        OfflineRow(true, IxnevelIcons.check, stringResource(R.string.system_no_internet_once))
        OfflineRow(false, SysIcons.close, stringResource(R.string.system_no_internet_no_new))
    }
}

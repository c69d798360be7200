/*
 * Holds two composable lambdas: one draws the chevronBack vector as a 22 dp icon labelled by the
 * action_back string, and the other draws TopBar with a fixed title.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsTopBarKt {
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = chevronBack,
            contentDescription = stringResource(R.string.action_back),
            modifier = Modifier.size(22.dp),
        )
    }

    /**
     * The onBack handler is empty, so tapping back here does nothing.
     */
    val transactionsTopBar: @Composable () -> Unit = {
        TopBar(title = "Transactions", onBack = {})
    }
}

/*
 * Keeps one reusable composable block, run inside a column, that shows the AskOwner screen state.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.ScreenStateView

object ComposableSingletonsAcctKitKt {

    internal val askOwnerState: @Composable ColumnScope.() -> Unit = {
        ScreenStateView(ScreenState.AskOwner, {}, {})
    }
}

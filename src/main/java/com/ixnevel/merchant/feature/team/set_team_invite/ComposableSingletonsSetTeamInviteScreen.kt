/*
 * Holds one composable lambda that shows the AskOwner screen state, with callbacks that do
 * nothing.
 */
package com.ixnevel.merchant.feature.team.set_team_invite

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.ScreenStateView

/**
 * Built once at file level, so every caller shares the same lambda instance.
 */
internal val askOwnerPageContent: @Composable ColumnScope.() -> Unit = {
    ScreenStateView(ScreenState.AskOwner, {}, { _: String? -> })
}

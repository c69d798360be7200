package com.ixnevel.merchant.feature.settings.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.ScreenStateView

// Page content for the "ask the owner" state; both callbacks do nothing.
internal val askOwnerPageContent: @Composable ColumnScope.() -> Unit =
        @Composable { ScreenStateView(ScreenState.AskOwner, remember { {} }, remember { { _: String? -> } }) }

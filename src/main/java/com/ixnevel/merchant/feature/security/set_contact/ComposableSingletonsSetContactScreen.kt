/*
 * One shared composable lambda, usable inside any Column, renders ScreenStateView in the AskOwner
 * state with two no-op callbacks.
 */
package com.ixnevel.merchant.feature.security.set_contact

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.ScreenStateView

internal val contactScreenLambda: @Composable ColumnScope.() -> Unit = {
    ScreenStateView(
        ScreenState.AskOwner,
        {},
        {},
    )
}

/*
 * Defines a shared column-scoped composable body that renders ScreenStateView for
 * ScreenState.AskOwner, passing two empty lambdas.
 */
package com.ixnevel.merchant.feature.security.set_passcode_change

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.ScreenStateView

public val SetPasscodeChangeScreenLambda: @Composable ColumnScope.() -> Unit = { ScreenStateView(ScreenState.AskOwner, {}, {}) }

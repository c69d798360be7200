/*
 * Sets the contract a hosted screen implements to render from HostedArgs.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.compose.runtime.Composable

/**
 * A hosted screen's renderer, registered per [ScreenId] in HostedRegistry.
 */
interface HostedContent {
    @Composable fun Content(args: HostedArgs)
}

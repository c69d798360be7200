/*
 * Keeps one shared composable lambda that hands StlNoAccountData straight to Body as a single
 * instance.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

import androidx.compose.runtime.Composable

internal object ComposableSingletonsStlNoAccountScreenKt {
  // Shared content lambda that renders the loaded data.
  val bodyLambda: @Composable (StlNoAccountData) -> Unit = { d -> Body(d) }
}

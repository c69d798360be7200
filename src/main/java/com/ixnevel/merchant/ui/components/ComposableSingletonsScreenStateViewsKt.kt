/*
 * Holds one composable lambda that emits Title and then Body, each from a string resource id, with
 * no layout wrapper.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.R

// Sample content showing the title and body texts of the state views.
@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsScreenStateViewsKt {
    /**
     * Without a wrapper, the layout that hosts this lambda decides how the two texts are placed.
     */
    val titleAndBody: @Composable () -> Unit = {
        Title(R.string.set_cashier_view_title)
        Body(R.string.set_cashier_view_body)
    }
}

/*
 * Holds one shared composable lambda that draws nothing, for empty content slots.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import androidx.compose.runtime.Composable

internal object ComposableSingletonsKycCameraKit {

    /** KycCameraKit.kt: empty content */
    val emptyContent: @Composable () -> Unit = {}
}

/*
 * Holds one shared composable lambda that draws CardGlyph, so callers reuse one instance.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.feature.kyc.kyc_intro.CardGlyph

internal object ComposableSingletonsKycCaptureScreenKt {
  val cardGlyph: @Composable () -> Unit = { CardGlyph() }
}

/*
 * Holds one shared block of column content for the selfie step: a full-width row of three
 * examples, then four tip lines beneath it. The block is built once when the object is first used,
 * and every read of the internal getter returns that same lambda.
 */
package com.ixnevel.merchant.feature.kyc.kyc_selfie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixnevel.merchant.R

internal object ComposableSingletonsKycSelfieScreen {

  private val selfieTipsContent: @Composable ColumnScope.() -> Unit = @Composable {
    // One good example beside two failing ones, then the capture tips.
    Row(
      Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
    ) {
      // The Boolean marks the good example (true) apart from the failing ones (false).
      Example(R.string.kyc_kyc_selfie_ex_good, true)
      Example(R.string.kyc_kyc_selfie_ex_glasses, false)
      Example(R.string.kyc_kyc_selfie_ex_dark, false)
    }
    // The tips sit in the column below the row, in this order.
    Tip(R.string.kyc_kyc_selfie_tip_light)
    Tip(R.string.kyc_kyc_selfie_tip_face)
    Tip(R.string.kyc_kyc_selfie_tip_turn)
    Tip(R.string.kyc_kyc_selfie_tip_time)
  }

  //region Content lambdas
  internal val selfieTips: @Composable ColumnScope.() -> Unit
    get() = selfieTipsContent
  //endregion
}

/*
 * Draws the content for a CNIC check that did not pass: a hero banner chosen by the check's
 * status, then a card of key-value rows. The body is one stored composable lambda on a singleton
 * object, so callers reuse one instance and pass in the KycCnicCheck to draw.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_fail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_review.KycKv
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Suppress("ObjectPropertyName")
object ComposableSingletonsKycNadraFailScreenKt {
  internal val nadraFailBody: @Composable (kyc: KycCnicCheck) -> Unit =
      { kyc: KycCnicCheck ->
    val failed = kyc.status == KycCnicCheckStatus.NoMatch || kyc.status ==
        KycCnicCheckStatus.Unknown
    if (failed) {
      KycHero(
        tone = IxnevelTheme.colors.bad,
        icon = IxnevelIcons.alert,
        title = stringResource(R.string.kyc_kyc_nadra_fail_heading),
        body = stringResource(R.string.kyc_kyc_nadra_fail_body),
      )
    } else {
      KycHero(
        tone = IxnevelTheme.colors.info,
        icon = IxnevelIcons.info,
        title = stringResource(R.string.kyc_kyc_nadra_fail_other_heading),
        body = stringResource(R.string.kyc_kyc_nadra_fail_other_body, statusLabel(kyc.status)),
      )
    }
    KycCard {
      val masked = kyc.extracted?.cnicMasked
      // The entered row is skipped when either extracted or its cnicMasked is null, while the
      // Result row always appears.
      if (masked != null) {
        KycKv(
          label = stringResource(R.string.kyc_kyc_nadra_fail_entered),
          value = masked.ltr(),
        )
      }
      KycKv(
        label = stringResource(R.string.kyc_kyc_nadra_fail_result),
        value = statusLabel(kyc.status),
      )
    }
  }
}

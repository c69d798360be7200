/*
 * Holds the content of the approved-KYC screen, built from a KycStApprovedUi. A hero uses a body
 * that names the shop when shopName is non-null. Below it is a card of key-value rows, and each
 * row appears only when its field is non-null. The limitsSample flag decides whether the three
 * limit rows carry a sample chip. The payout row carries a pill only for Verified accounts.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_approved

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_review.KycKv
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The chip and pill lambdas are object fields, so each is created once and the same instance is
 * passed as trailing on every recomposition.
 */
internal object ComposableSingletonsKycStApprovedScreenKt {
  // Marks a limit row whose value is only a sample.
  private val limitsSampleChip: @Composable () -> Unit = { SampleChip() }

  /**
   * Used the same way as limitsSampleChip, as a separate instance for the per-payment row.
   */
  private val perPaymentChip: @Composable () -> Unit = { SampleChip() }

  private val perDayChip: @Composable () -> Unit = { SampleChip() }

  /**
   * The label is read from resources during composition, so it follows the current locale.
   */
  private val verifiedPill: @Composable () -> Unit = {
    KycPill(stringResource(R.string.kyc_kyc_st_approved_verified), IxnevelTheme.colors.ok)
  }

  /**
   * The limit labels are merchant-facing copy — translated, not hard-coded.
   */
  val approvedContent: @Composable (KycStApprovedUi) -> Unit = { ui ->
    KycHero(
        IxnevelTheme.colors.ok,
        IxnevelIcons.check,
        stringResource(R.string.kyc_kyc_st_approved_heading),
        ui.shopName?.let { stringResource(R.string.kyc_kyc_st_approved_body_named, it) }
            ?: stringResource(R.string.kyc_kyc_st_approved_body),
    )
    KycCard {
      // A null tier hides the row entirely. A tier of 2 is passed through ltr as "2" before it
      // fills the tier_n string.
      ui.tier?.let { tier ->
        KycKv(
            stringResource(R.string.kyc_kyc_st_approved_tier),
            stringResource(R.string.kyc_kyc_st_approved_tier_n, ltr(tier.toString())),
            trailing = if (ui.limitsSample) limitsSampleChip else null,
        )
      }
      // A null amount hides the row, while 0 still shows a formatted row.
      ui.perPaymentMinor?.let { minor ->
        KycKv(
            stringResource(R.string.kyc_kyc_st_approved_per_payment),
            ltr(formatMinor(minor)),
            trailing = if (ui.limitsSample) perPaymentChip else null,
        )
      }
      ui.perDayMinor?.let { minor ->
        KycKv(
            stringResource(R.string.kyc_kyc_st_approved_per_day),
            ltr(formatMinor(minor)),
            trailing = if (ui.limitsSample) perDayChip else null,
        )
      }
      // The value is the institution and the masked number joined by one space. Any status but
      // Verified leaves no trailing pill.
      ui.payout?.let { payout ->
        KycKv(
            stringResource(R.string.kyc_kyc_st_approved_payout),
            "${payout.institution} ${ltr(payout.maskedNumber)}",
            trailing = if (payout.status == PayoutAccountsStatus.Verified) verifiedPill else null,
        )
      }
    }
  }
}

/*
 * Draws the body of the info-requested KYC status screen from its state. A pill and heading always
 * come first. If the state carries a document request, a bad-colored banner names the document and
 * shows its message; otherwise a warning banner says no request exists. The application's review
 * timeline always closes the content inside a card.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_info

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDay
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDocLabel
import com.ixnevel.merchant.feature.kyc.kyc_st_review.ReviewTimeline
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Keeps the content lambda in one static field so every use of the screen shares the same
 * composable value.
 */
object ComposableSingletonsKycStInfoScreenKt {
    //region -------------- inner functions --------------
    @JvmField
    val kycStInfoContent: @Composable (KycStInfoUi) -> Unit = { ui ->
        KycPill(stringResource(R.string.kyc_kyc_st_info_pill), IxnevelTheme.colors.bad)
        KycHeading(stringResource(R.string.kyc_kyc_st_info_heading))
        val r = ui.request
        if (r != null) {
            // The title is filled in with the label for the requested document type, and the body
            // is the request's own message.
            KycBanner(
                IxnevelTheme.colors.bad,
                stringResource(R.string.kyc_kyc_st_info_banner_title, kycDocLabel(r.docType)),
                r.message,
                IxnevelIcons.alert,
            )
            // The due-date paragraph appears only when kycDay returns a non-null day for dueBy;
            // otherwise nothing is drawn here.
            kycDay(r.dueBy)?.let {
                KycPara(stringResource(R.string.kyc_kyc_st_info_due, it))
            }
        } else KycBanner(
            IxnevelTheme.colors.warn,
            stringResource(R.string.kyc_kyc_st_info_none_title),
            stringResource(R.string.kyc_kyc_st_info_none_body),
            IxnevelIcons.info,
        )
        KycCard {
            ReviewTimeline(ui.application, true)
        }
    }
    //endregion
}

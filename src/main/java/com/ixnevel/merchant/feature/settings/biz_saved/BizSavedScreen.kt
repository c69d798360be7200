/*
 * Shows the save confirmation inside SuccessPage, which takes the loadable state plus the retry,
 * sign-in, home and action callbacks, and draws the hero and detail card from the ready view.
 * Every button only forwards a BizSavedEvent through onEvent, and the caller does the navigation
 * and reloading.
 */
package com.ixnevel.merchant.feature.settings.biz_saved

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfileUpdatedEffectiveFrom
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable

/** Confirmation after the business profile is saved: a hero saying when the new details apply,
 *  a card with the trading name and support line, and a primary action back to Settings. */
@Composable
fun BizSavedScreen(state: Loadable<BizSavedView>, onEvent: (BizSavedEvent) -> Unit) {
    SuccessPage(
        state = state,
        onRetry = { onEvent(BizSavedEvent.Retry) },
        onSignIn = { onEvent(BizSavedEvent.SignIn) },
        onHome = { onEvent(BizSavedEvent.Home) },
        action = { Rv1Primary(stringResource(R.string.settings_biz_saved_back), { onEvent(BizSavedEvent.Profile) }) },
    ) { v ->
        val nextPayment = v.effectiveFrom == null ||
            v.effectiveFrom == MerchantBusinessProfileUpdatedEffectiveFrom.NextPayment
        // A null effectiveFrom counts as the next-payment case. So when no update draft is staged,
        // the body uses the next-payment wording rather than the plain one.
        Rv1Hero(
            Rv1Tone.Ok, IxnevelIcons.check,
            stringResource(R.string.settings_biz_saved_title),
            stringResource(
                if (nextPayment) R.string.settings_biz_saved_body_next
                else R.string.settings_biz_saved_body,
            ),
        )
        // The support line goes through ltr before it is shown, while the trading name is shown as
        // returned.
        DoneCard(
            listOf(
                DoneRow(stringResource(R.string.settings_biz_saved_trading_name), v.profile.tradingName),
                DoneRow(stringResource(R.string.settings_biz_saved_support_phone), ltr(v.profile.receiptSupportLine)),
            ),
        )
    }
}

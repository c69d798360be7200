/*
 * Shows a blocking stage with the merchant's category as read-only text, a banner explaining the
 * restriction, and one button. The category is read from the "category" entry of the hosted args'
 * values map, and the button only reports "choose" through args.onAction.
 */
package com.ixnevel.merchant.feature.kyc.kyc_restricted

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBodyAndFooter
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycTextField
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * "Restricted category" stage: shows the merchant's category read-only with a
 * blocking banner and a button that reports the "choose" action.
 */
internal object KycRestrictedHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // The body slot holds the heading, field and banner; the trailing lambda holds the button.
        // A missing category shows an empty field, while a non-String value would throw on the
        // cast.
        KycBodyAndFooter(
            body = {
                KycH1(stringResource(R.string.kyc_kyc_restricted_heading))
                KycTextField(
                    label = stringResource(R.string.kyc_kyc_restricted_sell),
                    value = (args.values["category"] as String?).orEmpty(),
                    onValueChange = {},
                    readOnly = true,
                )
                KycBanner(tint = IxnevelTheme.colors.bad, icon = KycIcons.ban,
                    title = stringResource(R.string.kyc_kyc_restricted_title),
                    body = stringResource(R.string.kyc_kyc_restricted_body))
            },
        ) {
            val choose = stringResource(R.string.kyc_kyc_restricted_choose)
            // Keyed on args, the callback keeps the same instance across recompositions until args
            // changes.
            val onChoose = remember(args) { { args.onAction("choose") } }
            KycButton(choose, onChoose)
        }
    }
}

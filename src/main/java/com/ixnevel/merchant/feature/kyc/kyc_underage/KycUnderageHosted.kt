/*
 * Renders a read-only "underage date of birth" step inside the shared KYC body-and-footer layout.
 * It reads the entered date and an optional error message from the hosted args' values map and
 * shows them in a field whose edits are ignored, followed by an informational banner. The only
 * live control is the secondary ghost button, which reports an "edit" action back through the
 * args; the continue button is always disabled.
 */
package com.ixnevel.merchant.feature.kyc.kyc_underage

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBodyAndFooter
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycTextField
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Hosted KYC step shown when the entered date of birth is underage. */
object KycUnderageHosted : HostedContent {
    /**
     * Holds no state of its own: everything displayed comes from args.values, and the only way out
     * is args.onAction.
     */
    @Composable
    override fun Content(args: HostedArgs) {
        // A missing "dob" key renders as an empty field, and a message of only spaces counts as no
        // message, so the default error text still shows.
        KycBodyAndFooter(
            body = {
                KycH1(stringResource(R.string.kyc_kyc_underage_heading))
                KycTextField(
                    label = stringResource(R.string.kyc_kyc_underage_dob),
                    value = args.values["dob"] ?: "",
                    onValueChange = { },
                    // Falls back to the default error text when no message is supplied
                    error = args.values["message"]?.takeIf { it.isNotBlank() }
                        ?: stringResource(R.string.kyc_kyc_underage_error),
                )
                KycBanner(
                    tint = IxnevelTheme.colors.info,
                    icon = IxnevelIcons.info,
                    title = stringResource(R.string.kyc_kyc_underage_who_title),
                    body = stringResource(R.string.kyc_kyc_underage_who_body),
                )
            },
            footer = {
                KycButton(
                    stringResource(R.string.kyc_kyc_underage_continue),
                    enabled = false,
                    onClick = { },
                )
                KycButton(
                    stringResource(R.string.kyc_kyc_underage_change),
                    onClick = { args.onAction("edit") },
                    style = KycButtonStyle.Ghost,
                )
            },
        )
    }
}

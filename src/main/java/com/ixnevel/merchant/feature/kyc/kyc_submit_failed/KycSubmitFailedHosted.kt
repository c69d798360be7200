/*
 * Renders the KYC submission-failure screen inside a host. It reads the uploaded and total counts
 * from the host's argument map and puts them into a warning message. Its single button reports a
 * "resume" action back to the host, and the object keeps no state of its own.
 */
package com.ixnevel.merchant.feature.kyc.kyc_submit_failed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Shown when the KYC submission failed: "N of M uploaded" plus a resume action.
 */
object KycSubmitFailedHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // A missing key falls back to an empty string, while a value of any non-String type would
        // make the cast throw.
        val uploaded = args.values["uploaded"] as String? ?: ""
        val total = args.values["total"] as String? ?: ""
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both counts go through ltr before becoming the body string's two format arguments,
            // uploaded first and then total.
            KycHero(
                tone = IxnevelTheme.colors.warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.kyc_kyc_submit_failed_heading),
                body = stringResource(
                    R.string.kyc_kyc_submit_failed_body,
                    ltr(uploaded), ltr(total),
                ),
            )
            // The button only sends the "resume" key, and the host's onAction handler decides what
            // follows.
            KycPrimary(
                text = stringResource(R.string.kyc_kyc_submit_failed_resume),
                onClick = { args.onAction("resume") },
            )
        }
    }
}

/*
 * Renders the KYC information-request page. KycPage supplies the title and back action, and
 * LoadableContent handles the loading, error and sign-in states, drawing the body only once the
 * state is Ready. The bottom actions are built from the same Ready value. Every tap is reported as
 * a KycStInfoEvent through onEvent, and the screen keeps no state of its own.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_info

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDocLabel
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/** Shows a KYC information request, with an upload action (when a request
 *  exists and uploading is allowed) and a message-compliance action. */
@Composable
fun KycStInfoScreen(state: Loadable<KycStInfoUi>, onEvent: (KycStInfoEvent) -> Unit) {
    val title = stringResource(R.string.kyc_kyc_st_info_title)
    // This is null unless the state is Ready, so actions is passed as null while loading or on
    // error.
    val ui = (state as? Loadable.Ready)?.value
    KycPage(
        title = title,
        onBack = { onEvent(KycStInfoEvent.Back) },
        footer = ui?.let {
            {
                // Upload appears only when a request exists and canUpload is true.
                it.request?.let { r ->
                    if (it.canUpload) {
                        // The label puts the requested document's name, from kycDocLabel, into the
                        // upload string.
                        KycPrimary(
                            stringResource(R.string.kyc_kyc_st_info_upload, kycDocLabel(r.docType)),
                            onClick = { onEvent(KycStInfoEvent.Upload) },
                        )
                    }
                }
                // Message compliance shows whenever data is Ready, even with no open request.
                KycGhostButton(
                    stringResource(R.string.kyc_kyc_st_info_message),
                    onClick = { onEvent(KycStInfoEvent.MessageCompliance) },
                )
            }
        },
    ) {
        LoadableContent(
            state,
            onRetry = { onEvent(KycStInfoEvent.Retry) },
            onSignIn = { onEvent(KycStInfoEvent.SignIn) },
        ) { ready ->
            ComposableSingletonsKycStInfoScreenKt.kycStInfoContent(ready)
        }
    }
}

/*
 * Supplies the body of the KYC camera-denied screen as a content lambda that runs inside a
 * ColumnScope, showing a single KycHero with the theme's warn colour as bg, the camera icon as
 * ink, and title and body text from string resources.
 */
package com.ixnevel.merchant.feature.kyc.kyc_camera_denied

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

internal val kycCameraDeniedScreenLambda: @Composable (ColumnScope.() -> Unit) = {
    KycHero(
        color = IxnevelTheme.colors.warn,
        icon = KycIcons.camera,
        title = stringResource(R.string.kyc_kyc_camera_denied_title),
        body = stringResource(R.string.kyc_kyc_camera_denied_body),
    )
}

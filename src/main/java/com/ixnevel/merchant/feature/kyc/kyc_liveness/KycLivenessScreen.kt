/*
 * Renders the face liveness step as a stateless Compose screen. It reads only `state.failure` and
 * reports every user action upward through `onEvent`: Cancel from the page's dark ghost button,
 * Retry and SignIn from the failure block. Inside `KycPage` it stacks a heading, lead text, a
 * tinted panel holding an oval face guide, and the failure area.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycOnNavy
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.ui.theme.onNavyNeutral

/** Face liveness step of the KYC flow: shows an oval face guide with a cancel action. */
@Composable
fun KycLivenessScreen(state: KycLivenessUi, onEvent: (KycLivenessEvent) -> Unit) {
    // The title is empty and the remaining leading arguments are passed by position; the only
    // action supplied is the `darkGhostPrimary` slot, which sends Cancel.
    KycPage(
        title = "",
        null,
        null,
        null,
        0,
        true,
        footer = {
            KycButton(
                stringResource(R.string.kyc_kyc_liveness_cancel),
                { onEvent(KycLivenessEvent.Cancel) }, style = KycButtonStyle.DarkGhost
            )
        },
    ) {
        // Both text lines use their on-navy variants to match the dark page.
        KycH1(stringResource(R.string.kyc_kyc_liveness_heading), onNavy = true, center = true)
        KycOnNavy(stringResource(R.string.kyc_kyc_liveness_lead))
        // The 340dp height minus 16dp padding top and bottom leaves 308dp, so the 300dp guide box
        // fits with 4dp above and below, centred by `Arrangement.Center`.
        Column(
            Modifier.fillMaxWidth().height(340.dp)
                .background(Color.White.copy(0.04f), RoundedCornerShape(24.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The guide outline at 18% white stands out from the panel fill at 4% white.
            val dash = Color.White.copy(0.18f)
            // The face guide is always laid out left-to-right, whatever the locale
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Box(Modifier.size(230.dp, 300.dp), contentAlignment = Alignment.Center) {
                    // The Canvas matches the Box size, so `drawOval` with no explicit size spans
                    // the full 230 by 300dp; the 6dp stroke is converted to pixels with the
                    // current density.
                    Canvas(Modifier.size(230.dp, 300.dp)) {
                        drawOval(color = dash, style = Stroke(6.dp.toPx()))
                    }
                    Icon(KycIcons.face, null, modifier = Modifier.size(120.dp), tint = onNavyNeutral)

                    // Because the direction is forced to Ltr, `CenterStart` always puts this
                    // chevron 12dp in from the left edge.
                    Icon(
                        KycIcons.chevronLeft,
                        null,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 12.dp)
                            .size(32.dp),
                        tint = Color.White
                    )
                }
            }
        }
        // The first callback sends Retry and the second sends SignIn.
        KycFailure(
            state.failure,
            { onEvent(KycLivenessEvent.Retry) },
            { onEvent(KycLivenessEvent.SignIn) },
            onNavy = true
        )
    }
}

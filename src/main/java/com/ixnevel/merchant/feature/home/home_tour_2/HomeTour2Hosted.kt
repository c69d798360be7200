/*
 * Shows tour tip 2 in a hosted screen. Its text comes from string resources, and the cutoff and
 * sample flag come from the host's arguments. Each button reports its key through args.onAction.
 */
package com.ixnevel.merchant.feature.home.home_tour_2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.home.home_tour.TourHostedKeys
import com.ixnevel.merchant.feature.home.home_tour.TourTip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

object HomeTour2Hosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // Without a cutoff, c is null and the body without a value is used.
        val c = args.values[TourHostedKeys.CUTOFF]?.ltr()
        TourTip(
            step     = 2,
            title    = stringResource(R.string.home_home_tour_2_title),
            body     = if (c != null) stringResource(R.string.home_home_tour_2_body, c)
                       else stringResource(R.string.home_home_tour_2_body_plain),
            next     = stringResource(R.string.home_home_tour_2_next),
            back     = stringResource(R.string.home_home_tour_2_back),
            skip     = stringResource(R.string.home_home_tour_2_skip),
            withSample = args.values[TourHostedKeys.SAMPLE] == "true",
            onNext = remember(args) { { args.onAction(TourHostedKeys.NEXT) } },
            onBack = remember(args) { { args.onAction(TourHostedKeys.BACK) } },
            onSkip = remember(args) { { args.onAction(TourHostedKeys.SKIP) } },
        )
    }
}

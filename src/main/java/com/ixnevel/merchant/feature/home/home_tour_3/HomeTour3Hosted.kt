/*
 * Holds no state of its own: each time the host composes it, the tip's text is read from string
 * resources and every button press goes back as a plain action string for the host to act on.
 */
package com.ixnevel.merchant.feature.home.home_tour_3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.home.home_tour.TourTip
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * Tour step 3, shown as a hosted tip. The tip's buttons are reported to the
 * host through [HostedArgs.onAction] as "next", "back" and "skip".
 */
object HomeTour3Hosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // The Done button reports "next", not "done", so the host treats it like any other step
        // advance. The unnamed false fills TourTip's seventh parameter by position, so reordering
        // TourTip's parameters would change what it sets.
        TourTip(
            step = 3,
            title = stringResource(R.string.home_home_tour_3_title),
            body = stringResource(R.string.home_home_tour_3_body),
            next = stringResource(R.string.home_home_tour_3_done),
            back = stringResource(R.string.home_home_tour_3_back),
            skip = stringResource(R.string.home_home_tour_3_skip),
            false,
            onNext = { args.onAction("next") },
            onBack = { args.onAction("back") },
            onSkip = { args.onAction("skip") },
        )
    }
}

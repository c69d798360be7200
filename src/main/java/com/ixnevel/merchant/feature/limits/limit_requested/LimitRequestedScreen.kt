/*
 * Renders the confirmation shown after a limit request is made, from a Loadable view, and forwards
 * every tap as a LimitRequestedEvent to the caller. LkPage owns the loading, retry and sign-in
 * states and the sticky footer with the back and track buttons. The content lambda runs only with
 * ready data. There it shows either the declined board or a success hero followed by a details
 * card.
 */
package com.ixnevel.merchant.feature.limits.limit_requested

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestStatus
import com.ixnevel.merchant.feature.limits.limits.LkCard
import com.ixnevel.merchant.feature.limits.limits.LkDeclinedBoard
import com.ixnevel.merchant.feature.limits.limits.LkGhost
import com.ixnevel.merchant.feature.limits.limits.LkHero
import com.ixnevel.merchant.feature.limits.limits.LkKv
import com.ixnevel.merchant.feature.limits.limits.LkPage
import com.ixnevel.merchant.feature.limits.limits.LkPrimary
import com.ixnevel.merchant.feature.limits.limits.LkTone
import com.ixnevel.merchant.feature.limits.limits.askedForWord
import com.ixnevel.merchant.feature.limits.limits.lkDateTime
import com.ixnevel.merchant.feature.limits.limits.requestStatusWord
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun LimitRequestedScreen(
    state: Loadable<LimitRequestedView>,
    onEvent: (LimitRequestedEvent) -> Unit,
) {
    // The language is read once so the expected-by date and the declined board are formatted the
    // same way.
    val lang = appLanguage()
    LkPage(
        null,
        null,
        state = state,
        onRetry = { onEvent(LimitRequestedEvent.Retry) },
        onSignIn = { onEvent(LimitRequestedEvent.SignIn) },
        footer = {
            LkPrimary(stringResource(R.string.limits_limits_kit_back_to_limits),
                { onEvent(LimitRequestedEvent.BackToLimits) })
            LkGhost(stringResource(R.string.limits_limit_requested_track),
                { onEvent(LimitRequestedEvent.Track) })
        },
    ) { data ->
        val r = data.request
        // A declined request replaces both the hero and the details card, so no success message is
        // ever shown for it.
        if (r.status == LimitsLimitRequestStatus.Declined) {
            LkDeclinedBoard(r, lang)
        } else {
            // The expected-by date is optional: when it is null the hero uses the plain body text,
            // otherwise the body text that names the formatted date.
            val by = data.expectedBy?.let { lkDateTime(it, lang) }
            LkHero(
                LkTone.Ok, IxnevelIcons.check,
                stringResource(R.string.limits_limit_requested_title),
                if (by != null) stringResource(R.string.limits_limit_requested_body_by, by)
                else stringResource(R.string.limits_limit_requested_body),
            )
            LkCard {
                // The request id is wrapped in ltr so it keeps left-to-right order when the rest
                // of the layout runs right-to-left.
                LkKv(stringResource(R.string.limits_limits_kit_request_id), ltr(r.limitRequestId), true, false)
                // The requested amount goes through formatMinor and is then combined with the
                // limit type by askedForWord into one value.
                LkKv(stringResource(R.string.limits_limits_kit_asked_for),
                    askedForWord(r.limitType, formatMinor(r.requestedMinor)))
                LkKv(stringResource(R.string.limits_limit_requested_status), requestStatusWord(r.status))
            }
        }
    }
}
